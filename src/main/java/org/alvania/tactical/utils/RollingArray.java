/*
 * Array that drops its oldest items whenever it holds more than maxItems.
 */
package org.alvania.tactical.utils;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class RollingArray<T> extends Array<T> {
    public int maxItems;

    public RollingArray(int max) {
        super();
        // Zero is rejected because such an array could never keep an added item.
        if (max == 0) throw new GdxRuntimeException("max items must be > 0, max: " + max);
        maxItems = max;
    }

    @Override
    public void add(T value) {
        super.add(value);
        while (size > maxItems) removeIndex(0);
    }
}
