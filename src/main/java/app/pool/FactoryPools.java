package app.pool;

import android.util.Log;

import pools.Pool;
import pools.SimplePool;

public final class FactoryPools {

    public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * The unchecked cast holds because noOpResetter ignores its argument whatever its type.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pool<T> create(int size, Factory<T> factory) {
        return new ResetPool<>(new SimplePool<T>(size), factory, (Resetter<T>) noOpResetter);
    }


    /**
     * Wraps a pool: creates instances on demand and flags each Poolable as in use or released.
     */
    public static final class ResetPool<T> implements Pool<T> {
        public final Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public ResetPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // A null from the backing pool is taken as empty, so the factory makes a fresh
            // instance.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();

                // The message is built only when verbose logging is enabled for this tag.
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // Assumes every Poolable's state is a PoolState.Flag; any other state type throws
            // ClassCastException.
            if (result instanceof Poolable) {
                ((PoolState.Flag) ((Poolable) result).getPoolState()).released = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((PoolState.Flag) ((Poolable) instance).getPoolState()).released = true;
            }
            // Reset and the released flag apply even when the backing pool refuses the instance
            // and this returns false.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    /** Objects whose pooled state is tracked should implement this interface. */
    public interface Poolable {
        /** Returns the state that the pool marks as released or in use. */
        PoolState getPoolState();
    }

    /**
     * Implement this interface to clear any state in an object before it goes back in the pool.
     *
     * @param <T> The type of object.
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Implement this interface to create new instances for the pool.
     *
     * @param <T> The type of object.
     */
    public interface Factory<T> {
        T create();
    }

    private static final String TAG = "FactoryPools";

}
