/*
 * Event types posted on EventBus, each carrying one file entity. The adapter subscribes to all
 * three and handles them identically, redrawing that file's row from the entity's extra data. The
 * subclasses add nothing but a distinct type for subscribers to match on.
 */
package com.branoro.course.event;

import com.branoro.course.model.CourseEntityInfo;

public class CourseEvents {

    public static class EntityEvent {
        private CourseEntityInfo info;

        public EntityEvent(CourseEntityInfo info) {
            this.info = info;
        }

        public CourseEntityInfo getInfo() {
            return this.info;
        }
    }

    public static class UpdateEvent extends EntityEvent {
        public UpdateEvent(CourseEntityInfo info) {
            super(info);
        }
    }

    public static class RefreshEvent extends EntityEvent {
        public RefreshEvent(CourseEntityInfo info) {
            super(info);
        }
    }

    public static class ChangeEvent extends EntityEvent {
        public ChangeEvent(CourseEntityInfo info) {
            super(info);
        }
    }
}
