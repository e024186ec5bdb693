// Stand-in for xUtils 2's ViewUtils: a small replacement written for this app. Fills @ViewInject
// fields and wires @OnClick methods of an activity or of a fragment over its root view.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(final Object handler, View view) {
		try {
			for (Field f : handler.getClass().getDeclaredFields()) {
				ViewInject inject = f.getAnnotation(ViewInject.class);
				if (inject != null) {
					f.setAccessible(true);
					f.set(handler, view.findViewById(inject.value()));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		for (final Method m : handler.getClass().getDeclaredMethods()) {
			OnClick onClick = m.getAnnotation(OnClick.class);
			if (onClick == null) {
				continue;
			}
			m.setAccessible(true);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						m.invoke(handler, v);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			};
			for (int id : onClick.value()) {
				View target = view.findViewById(id);
				if (target != null) {
					target.setOnClickListener(listener);
				}
			}
		}
	}
}
