/*
 * Replacement for afinal's FinalActivity (afinal is not served): after setContentView it fills
 * each @ViewInject field and wires the click methods that the annotations name.
 */
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		for (Field field : getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null)
				continue;
			View view = findViewById(inject.id());
			try {
				field.setAccessible(true);
				field.set(this, view);
				// Only click is wired here, whereas afinal also wires longClick, itemClick and
				// select.
				if (inject.click().length() > 0) {
					final Method method = getClass().getMethod(inject.click(), View.class);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								method.invoke(FinalActivity.this, v);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			} catch (Exception e) {
				throw new RuntimeException("cannot inject " + field.getName(), e);
			}
		}
	}
}
