package com.branoro.map.sdk.event;

import com.branoro.map.sdk.model.ModuleInfo;

import java.util.Collection;

/**
 * The module SDK's EventBus events.
 */
public class MdEvent {

    public enum Status {
        Success, Fail
    }

    /** The module list or a module's state changed; read the database again. */
    public static class RefreshModuleEvent {
    }

    /** Favourites were removed: {@code success}, or the {@code error} that stopped it. */
    public static class ModuleDeleteEvent {
        private final Collection<ModuleInfo> modules;
        private final boolean success;
        private final Throwable error;

        public ModuleDeleteEvent(Collection<ModuleInfo> modules, boolean success) {
            this.modules = modules;
            this.success = success;
            this.error = null;
        }

        public ModuleDeleteEvent(Collection<ModuleInfo> modules, Throwable error) {
            this.modules = modules;
            this.success = false;
            this.error = error;
        }

        public Collection<ModuleInfo> getModules() {
            return modules;
        }

        public boolean isSuccess() {
            return success;
        }

        public Throwable getError() {
            return error;
        }
    }

    /**
     * The app update's download: a percentage, {@code Integer.MAX_VALUE} with the APK's path when
     * done, {@code Integer.MIN_VALUE} on failure.
     */
    public static class RefreshAppUpdateProgressEvent {
        private final int progress;
        private final String path;

        public RefreshAppUpdateProgressEvent(int progress, String path) {
            this.progress = progress;
            this.path = path;
        }

        public RefreshAppUpdateProgressEvent(int progress) {
            this(progress, null);
        }

        public int getProgress() {
            return progress;
        }

        public String getPath() {
            return path;
        }
    }
}
