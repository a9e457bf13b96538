/*
 * Persists objects through reflection. load and save walk getClass().getFields(), which covers
 * every public field including the inherited e, and map each field to a key of the same name in
 * the preferences file that e names. Only String, boolean, int, float and long fields are read or
 * written; fields of other types are skipped.
 */
package com.sohu.ting.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.ting.TingApplication;

import java.lang.reflect.Field;

/**
 * Loads and saves the public fields of a subclass, using each field name as preference key.
 */
@SuppressWarnings("rawtypes")
public abstract class PreferenceModel {

    /** Name of the preferences file; being public it is stored by save() as well. */
    public String e = "t_profile";

    private SharedPreferences getPrefs() {
        // e is read on every call, so changing it sends later load and save calls to another file.
        return TingApplication.getInstance().getSharedPreferences(e, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public final void load() {

        // The preferences are fetched once before the loop, so a stored value loaded into e
        // affects only later calls.
        SharedPreferences properties = getPrefs();
        for (Field field : this.getClass().getFields()) {
            final String name = field.getName();

            // Absent keys leave the field unchanged. A stored type that does not match the field
            // throws in the getter, is swallowed, and also leaves the field unchanged.
            if (properties.contains(name)) {
                Class type = field.getType();
                try {
                    if (type == String.class) {
                        field.set(this, properties.getString(name, ""));
                    }
                    else if (type == boolean.class) {
                        field.set(this, properties.getBoolean(name, false));
                    }
                    else if (type == int.class) {
                        field.set(this, properties.getInt(name, 0));
                    }
                    else if (type == float.class) {
                        field.set(this, properties.getFloat(name, 0));
                    }
                    else if (type == long.class) {
                        field.set(this, properties.getLong(name, 0));
                    }
                }
                catch (Exception ignored) {

                }
            }
        }
    }

    public final void save() {

        final SharedPreferences.Editor editor = getPrefs().edit();
        for (Field field : this.getClass().getFields()) {
            final String name = field.getName();

            try {

                Object value = field.get(this);
                // Primitive fields come back boxed and are never null, so only a null String
                // removes its key.
                if (value == null) {
                    editor.remove(name);

                }
                else {
                    Class type = field.getType();

                    if (type == String.class) {
                        editor.putString(name, ((String) value));
                    }
                    else if (type == boolean.class) {
                        editor.putBoolean(name, (Boolean) value);
                    }
                    else if (type == int.class) {
                        editor.putInt(name, ((Integer) value).intValue());
                    }
                    else if (type == float.class) {
                        editor.putFloat(name, ((Float) value).floatValue());
                    }
                    else if (type == long.class) {
                        editor.putLong(name, ((Long) value).longValue());
                    }

                }
            }
            catch (Exception ignored) {
            }
        }

        // All puts and removes are applied in one commit; a field whose access throws is skipped
        // without stopping the others.
        editor.commit();
    }

}
