/*
 * Starts activities for a given Activity, either from a ready Intent or by resolving a class name
 * relative to the app's package. Both launch paths call ActivityTracker.prepare before passing an
 * ActivityStarter that holds the activity and intent to ActivityTracker.launch. When a named class
 * is not an Activity, the class is instantiated instead and each method it declares under the name
 * runIntent is invoked with the activity.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ActivityLauncher {
    /**
     * Calls prepare before launch, the same order startActivityByName uses for activity classes.
     */
    public static void startActivity(final Activity activity, final Intent intent) {
        ActivityTracker.prepare();
        ActivityTracker.launch(activity, new ActivityStarter(activity, intent));
    }

    public static void startActivityByName(final Activity activity, final String className, final String activityName) {
        // The name is resolved against the app's package, so for package "p" and className
        // "ui.Main" the lookup is "p.ui.Main"; activityName only appears in the not-found message.
        final String name = activity.getPackageName() + "." + className;

        try {
            final Class<?> clazz = Class.forName(name);

            while (true) {
                if (Activity.class.isAssignableFrom(clazz)) {
                    final Intent intent = new Intent(activity, clazz);
                    intent.addFlags(67108864);
                    ActivityTracker.prepare();
                    ActivityTracker.launch(activity, new ActivityStarter(activity, intent));
                    return;
                }

                // Classes that are not activities are run through their runIntent methods
                final Object instance = clazz.newInstance();
                Method[] declaredMethods;
                // Only methods declared on the class itself are scanned, not inherited ones, and
                // each one named runIntent receives the activity as its single argument.
                for (int length = (declaredMethods = clazz.getDeclaredMethods()).length, i = 0; i < length; ++i) {
                    final Method method = declaredMethods[i];
                    if (method.getName().equals("runIntent")) {
                        try {
                            method.invoke(instance, activity);
                        } catch (InvocationTargetException ex) {
                        }
                    }
                }

                return;
            }
        } catch (ClassNotFoundException ex2) {
            final String message = "Unknown class '" + name + "' for '" + activityName + "' activity.";
        } catch (InstantiationException ex3) {
            return;
        } catch (IllegalAccessException ex4) {
        }
    }
}
