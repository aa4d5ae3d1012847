package com.baidu.global.util.xview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Applies the view-binding annotations: {@link LayoutId} on a class, {@link BindView} on its
 * fields and {@link OnClick} on its methods.
 */
public final class XView {

    private XView() {
    }

    /**
     * Inflates the class's {@link LayoutId} layout into the target view group (when there is one)
     * and sets each {@link BindView} field of the class to the view with that id. Returns the view
     * the ids were looked up in.
     */
    public static View initView(View target, Class<?> cls) {
        LayoutId layoutId = cls.getAnnotation(LayoutId.class);
        if (layoutId != null && target instanceof ViewGroup) {
            LayoutInflater.from(target.getContext()).inflate(layoutId.value(), (ViewGroup) target,
                    true);
        }
        for (Field field : cls.getDeclaredFields()) {
            BindView bind = field.getAnnotation(BindView.class);
            if (bind == null) {
                continue;
            }
            field.setAccessible(true);
            try {
                field.set(target, target.findViewById(bind.value()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("cannot bind " + field, e);
            }
        }
        return target;
    }

    /**
     * Sets each {@link OnClick} method of the class, called on the receiver, as the click listener
     * of the view with that id under root.
     */
    public static void bindClick(View root, final Object receiver, Class<?> cls) {
        for (final Method method : cls.getDeclaredMethods()) {
            OnClick click = method.getAnnotation(OnClick.class);
            if (click == null) {
                continue;
            }
            View view = root.findViewById(click.value());
            if (view == null) {
                continue;
            }
            method.setAccessible(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        method.invoke(receiver, v);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException("cannot call " + method, e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            });
        }
    }
}
