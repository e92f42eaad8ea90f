/*
 * Wraps each observer once and keeps the wrapper in a map. The wrapper remembers the version at
 * wrap time, and setValue raises the version before dispatch, so the value LiveData replays on
 * registration is filtered out.
 */
package com.veltarel.mvvm.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 不回放旧值的 LiveData: 观察者只收到注册之后发出的值 (避免数据倒灌)
 */
public class UnPeekLiveData<T> extends MutableLiveData<T> {

    /**
     * Counts setValue calls; it starts at -1, so the first value set is version 0.
     */
    private int version = -1;

    /**
     * Maps each caller's observer to its wrapper, so repeated registrations and removals find the
     * same wrapper.
     */
    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, wrap(observer));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(wrap(observer));
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        // A caller's observer finds its wrapper here. LiveData itself removes lifecycle-bound
        // observers by the wrapper it holds, for example when the owner is destroyed; then this
        // lookup misses and the map entry is dropped by value instead.
        Observer<T> wrapper = wrappers.remove(observer);
        if (wrapper == null) {
            wrappers.values().remove(observer);
        }
        // The unchecked cast passes the wrapper itself, or an observer that was never wrapped,
        // straight to LiveData.
        super.removeObserver(wrapper != null ? wrapper : (Observer<T>) observer);
    }

    @Override
    public void setValue(T value) {
        // Incremented before dispatch so the wrappers already see the new version when onChanged
        // runs.
        version++;
        super.setValue(value);
    }

    private Observer<T> wrap(final Observer<? super T> observer) {
        // A reused wrapper keeps the startVersion from its first registration.
        Observer<T> wrapper = wrappers.get(observer);
        if (wrapper == null) {
            // Example: one value is set (version 0), then an observer registers with startVersion
            // 0; the replayed value fails 0 > 0 and is skipped, and the next setValue (version 1)
            // gets through.
            final int startVersion = version;
            wrapper = new Observer<T>() {
                @Override
                public void onChanged(T t) {
                    // 注册时已有的值不再分发
                    if (version > startVersion) {
                        observer.onChanged(t);
                    }
                }
            };
            wrappers.put(observer, wrapper);
        }
        return wrapper;
    }
}
