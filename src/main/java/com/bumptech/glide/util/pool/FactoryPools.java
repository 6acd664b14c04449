package com.bumptech.glide.util.pool;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 工厂池,对象池的
 * 默认提供了三个不同类型的对象池
 */
public final class FactoryPools {
    /**
     * Log tag; the verbose "Created new" message in acquire() appears only when verbose logging is
     * enabled for this tag.
     */
    private static final String TAG = "FactoryPools";
    //默认池子的大小 20
    private static final int DEFAULT_POOL_SIZE = 20;
    //默认的 重置
    private static final Resetter<Object> DEFAULT_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * 池子的 [接口]
     * 对象需要实现 [前置的]一个池子标志：Poolable
     */
    public interface Poolable {
        //此池子的确认接口
        @NonNull
        StateVerifier getStateVerifier();
    }

    /**
     * 一个工厂接口 ---泛型
     * @param <T> the type of item to be created
     */
    public interface Factory<T> {
        //工厂生产的东西
        T create();
    }

    /**
     * 一个重置处置接口
     * @param <T>
     */
    public interface Resetter<T> {
        //重置处理
        void reset(@NonNull T object);
    }

    /**
     * 构造函数，因为方法都是静态的，暂定私有
     * 工厂池--静态的一个类,不规范...
     */
    private FactoryPools() {
    }

    /**
     * 获得一个简单的[对象池]的 实例
     */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> simplePool(int size, @NonNull Factory<T> factory) {
        // Pools.SimplePool is not synchronized, so use this only from one thread. Size is the most
        // idle objects kept, and SimplePool rejects a size of zero or less.
        return createPool(new Pools.SimplePool<>(size), factory);
    }

    //简单的 [同步池]
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> synchronizedPool(int size, @NonNull Factory<T> factory) {
        return createPool(new Pools.SynchronizedPool<>(size), factory);
    }

    /**
     * Returns a new thread safe list pool of the default size.
     *
     * @param <T> The type of data in the list.
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> defaultListPool() {
        return listPool(DEFAULT_POOL_SIZE);
    }

    /**
     * Returns a new list pool up to the given size.
     *
     * @param size The maximum number of items in the pool.
     * @param <T>  The type of data in the list.
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> listPool(final int size) {
        // List pools hold any element type, so there is no Poolable check. Lists are cleared on
        // release, so each one comes back empty but keeps the capacity it grew to.
        return createPool(new Pools.SynchronizedPool<List<T>>(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        // Clearing before the list goes back stops the next borrower seeing stale
                        // items and stops the pool holding references to them.
                        object.clear();
                    }
                });
    }

    @NonNull
    private static <T extends Poolable> Pools.Pool<T> createPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
        // Poolable objects get the shared no-op resetter, so release only marks them through their
        // state verifier.
        return createPool(pool, factory, FactoryPools.<T>defaultResetter());
    }

    //创建一个类FactoryPool
    @NonNull
    private static <T> Pools.Pool<T> createPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @NonNull
    private static <T> Resetter<T> defaultResetter() {
        // This unchecked cast holds for every T because the shared resetter never touches its
        // argument.
        return (Resetter<T>) DEFAULT_RESETTER;
    }

    /**
     * 一个工厂池
     * @param <T> 泛型
     */
    private static final class FactoryPool<T> implements Pools.Pool<T> {
        //池子
        private final Pools.Pool<T> pool;
        //工厂
        private final Factory<T> factory;
        //重置
        private final Resetter<T> resetter;

        //工厂池构造函数初始化
        FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        /**
         * The result is non-null whenever the factory never returns null. An empty backing pool is
         * filled lazily, one new object per miss.
         */
        @Override
        public T acquire() {
            //这里是一个对象池---对象池为空 ，工厂吐出对象数据创建对象
            T result = pool.acquire();
            //暂时将借来的东西 复制到result
            if (result == null) {
                result = factory.create();
                //日志
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            //如果结果属于 池子接口
            if (result instanceof Poolable) {
                //池标识 设置为false
                ((Poolable) result).getStateVerifier().setRecycled(false /*isReleased*/);
            }
            return result;
        }

        /**
         * 释放
         * @param resource 泛型对象
         * @return 池子是否收下了该对象
         */
        @Override
        public boolean release(@NonNull T resource) {
            //如果是， 池 的一个对象
            if (resource instanceof Poolable) {
                //确认对象的 确认值为 true
                ((Poolable) resource).getStateVerifier().setRecycled(true /*isReleased*/);
            }
            // Reset runs before the backing pool is offered the object. If the pool is already
            // full, release returns false and the reset object is left for garbage collection.
            // Releasing the same instance twice without an acquire in between makes the backing
            // pool throw.
            resetter.reset(resource);
            //存放释放 池 中的 资源
            //这里又重新存放进去了
            return pool.release(resource);
        }
    }
}
