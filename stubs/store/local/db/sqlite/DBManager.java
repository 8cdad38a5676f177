// Stand-in for the maker's SQLite library: clears a table, and reads rows into objects whose
// fields are named as the columns (selection values are bound as parameters).
package store.local.db.sqlite;

import android.content.Context;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DBManager {

    private static final DBManager instance = new DBManager();

    public static DBManager getInstance(Context context) {
        return instance;
    }

    public void clearTable(DBHelper<?> helper, String table) {
        helper.getWritableDatabase().delete(table, null, null);
        helper.close();
    }

    public <T> List<T> query(DBHelper<?> helper, Class<T> cls, String table, String selection, String[] args) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(table, null, selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                T row = cls.getDeclaredConstructor().newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = cls.getDeclaredField(cursor.getColumnName(i));
                    field.setAccessible(true);
                    if (field.getType() == int.class) {
                        field.setInt(row, cursor.getInt(i));
                    } else {
                        field.set(row, cursor.getString(i));
                    }
                }
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            helper.close();
        }
        return list;
    }
}
