package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database2.Column;
import com.vallalix.android.tapzoo.database2.ColumnType;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeCatalog;
import com.vallalix.android.tapzoo.model.GridPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to track animals in the main grid, carrying the relevant state about each individual pen/cage
 * and making it possible to restore it from the database.
 */
public class AnimalTable extends DatabaseTable {

    /**
     * Order matters: readAnimal reads these by position, so name must stay at index 0, x at 1, y
     * at 2, lastHarvestTime at 3 and count at 4.
     */
    private static final String[] columnNames = new String[] {
        "name",
        "x_position",
        "y_position",
        "lastHarvestTime",
        "count"
    };

    /**
     * Construct from database
     * @param helper
     */
    public AnimalTable(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public String getTableName() {
        return "animals";
    }

    @Override
    public void upgrade(SQLiteDatabase db, int version) {
        // Only version 1 creates this table; every later version passes through the default branch
        // untouched.
        List<Column> columns = null;
        switch (version) {
        case 1:
            columns = new ArrayList<Column>();
            columns.add(new Column("name", ColumnType.VARCHAR255, "NULL", false));
            columns.add(new Column("x_position", ColumnType.INT, "NULL", false));
            columns.add(new Column("y_position", ColumnType.INT, "NULL", false));
            columns.add(new Column("lastHarvestTime", ColumnType.LONG, "NULL", false));
            columns.add(new Column("count", ColumnType.INT, "NULL", false));
            createTable(db, columns);
            break;
        default:
            break;
        }
    }

    /**
     * Persists the animal to the database.
     * @param animal
     */
    public void saveAnimal(AnimalCage animal) {
        String animalName = animal.getName();
        // The lookup and the update match on the cage's name, which is its animal type's name.
        if (findByName(animalName) == null) {
            // Insert a new animal
            ContentValues values = toValues(animal);
            values.put("name", animal.getAnimalType().getName());
            getDatabase().insert(getTableName(), null, values);
        } else {
            // Update the existing animal
            ContentValues values = toValues(animal);
            getDatabase().update(getTableName(), values, "name = ?", new String[] { animalName });
        }
    }

    @Override
    protected void write(Object a) {
        saveAnimal((AnimalCage)a);
    }

    @Override
    public Object load(Object k) {
        return findByName(k);
    }

    protected void deleteAnimal(AnimalCage animal) {
        getDatabase().delete(getTableName(), "name = ?", new String[] { animal.getName() });
    }

    /**
     * Subscribe to the animal's change events so that the model stays in sync with the database
     * @param animal
     */
    public void watch(AnimalCage animal) {
        animal.addObserver(new AnimalListener(this, animal));
    }

    /**
     * Converts the animal's state into values suitable for ContentValues, which can be written to
     * the database
     * @param animal
     * @return
     */
    public ContentValues toValues(AnimalCage animal) {
        ContentValues values = new ContentValues();
        GridPoint p = animal.getPosition();
        values.put("x_position", p.x);
        values.put("y_position", p.y);
        values.put("lastHarvestTime", animal.getGrowthStart());
        values.put("count", animal.getAnimalCount());
        return values;
    }

    public <K> AnimalCage findByName(K k) {
        AnimalCage animal = null;
        Cursor cursor = getDatabase().query(getTableName(),
                columnNames, "name = ?", new String[] { (String) k }, null, null, null, null);
        if (cursor.getCount() == 0) {
            // The requested animal does not have an entry in the AnimalTable.
            cursor.close();
            return null;
        }
        // At least one row exists here; if several share the name, only the first is read.
        cursor.moveToFirst();
        animal = readAnimal(cursor);
        cursor.close();
        return animal;
    }

    /**
     * Construct an AnimalCage from the passed cursor
     * @param cursor Cursor with columnNames where the passed cursor must match the location of a
     *               row in the database table.
     * @return AnimalCage
     */
    private AnimalCage readAnimal(Cursor cursor) {
        // Indexes follow the columnNames order, which this query always requests.
        String name = cursor.getString(0);
        int x = cursor.getInt(1);
        int y = cursor.getInt(2);
        long lastHarvestTime = cursor.getLong(3);
        int count = cursor.getInt(4);

        AnimalType type = AnimalTypeCatalog.getInstance().findByName(name);
        // An unknown type name aborts the whole load with a RuntimeException rather than skipping
        // the row.
        if (type == null) {
            throw new RuntimeException("Could not find animal type named: " + name);
        }

        return new AnimalCage(type, new GridPoint(x, y), count, lastHarvestTime);
    }

    /**
     * Remove the animal from the database.
     */
    @Override
    protected void deleteObject(Object t) {
        deleteAnimal((AnimalCage)t);
    }

    /**
     * Returns an empty list when the table has no rows; any row with an unknown type name fails
     * the whole call.
     */
    public List<AnimalCage> findAll() {
        List<AnimalCage> results = new ArrayList<AnimalCage>();
        Cursor cursor = getDatabase().query(getTableName(), columnNames, null, null, null, null, null, null);
        // The loop runs getCount times, so moveToFirst on an empty cursor is harmless.
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            results.add(readAnimal(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return results;
    }

}
