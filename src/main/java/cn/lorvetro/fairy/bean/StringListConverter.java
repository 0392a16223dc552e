/*
 * greenDAO converter between a list of chapter titles and one TEXT column. Gson writes the list as
 * a JSON array and reads it back with one shared Gson instance. Null maps to null in both
 * directions, so an absent list stays a NULL column rather than the text null.
 */
package cn.lorvetro.fairy.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 章节标题列表以 JSON 字符串存库，例如 ["第一集","第二集"]。
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    private static final Gson GSON = new Gson();
    // Read back as a mutable ArrayList: DaoHelper appends new titles to the stored list.
    private static final Type LIST_TYPE = new TypeToken<ArrayList<String>>() {
    }.getType();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // Keeps a NULL column as a null list instead of passing it to Gson.
        if (databaseValue == null) {
            return null;
        }
        // An empty list round-trips as [] and returns an empty ArrayList, not null.
        return GSON.fromJson(databaseValue, LIST_TYPE);
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        // A null list is stored as NULL; an empty one is stored as [].
        if (entityProperty == null) {
            return null;
        }
        return GSON.toJson(entityProperty);
    }
}
