/*
 * Maps TypePracticeItem objects to rows of the `type_practice` SQLite table through DBFlow's
 * ModelAdapter contract. The column properties name the two text columns, the bind methods copy
 * model fields into prepared statements or ContentValues, and loadFromCursor copies a row back
 * into a model. `type` is the primary key, so updates, deletes and existence checks all find a row
 * by it. Every bind position must match the placeholder order in the SQL strings returned at the
 * end of the class; reordering one without the other would write values into the wrong columns.
 */
package com.belmevex.janki.model.exam;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class TypePracticeItem_Table extends ModelAdapter<TypePracticeItem> {
    public static final Property<String> type = new Property<>(TypePracticeItem.class, "type");

    public static final Property<String> dataJson = new Property<>(TypePracticeItem.class, "dataJson");

    /**
     * The order here is type then dataJson, the same order as the insert placeholders and the
     * creation query; getAllColumnProperties hands out this same shared array.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {type, dataJson};


public TypePracticeItem_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    }

    @Override
    public final Class<TypePracticeItem> getModelClass() {
    return TypePracticeItem.class;
    }

    @Override
    public final TypePracticeItem newInstance(){
    return new TypePracticeItem();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so both "type" and "`type`" reach the
        // first case; any other name, including another table's column, throws.
        String name = QueryBuilder.quoteIfNeeded(columnName);
        switch (name) {
            case "`type`": {
                return type;
            }
            case "`dataJson`": {
                return dataJson;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void bindToInsertValues(ContentValues values, TypePracticeItem model) {
        values.put("`type`", model.type);
        values.put("`dataJson`", model.dataJson);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, TypePracticeItem model, int start) {
        // The start offset lets this binding fill placeholders that begin later in a larger
        // statement; with start 0, type goes to placeholder 1 and dataJson to 2, as
        // getCompiledStatementQuery expects.
        statement.bindStringOrNull(1 + start, model.type);
        statement.bindStringOrNull(2 + start, model.dataJson);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, TypePracticeItem model) {
        // Placeholders 1 and 2 are the SET values and 3 is the WHERE key, all from the current
        // model, so the WHERE clause matches the row whose key equals model.type at the time of
        // the update.
        statement.bindStringOrNull(1, model.type);
        statement.bindStringOrNull(2, model.dataJson);
        statement.bindStringOrNull(3, model.type);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, TypePracticeItem model) {
        // Only the key is bound, filling the single placeholder of getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.type);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, TypePracticeItem model) {
        // Each field takes the cursor's default when the column is absent or holds null.
        model.type = cursor.getStringOrDefault("type");
        model.dataJson = cursor.getStringOrDefault("dataJson");
    }

    @Override
    public final boolean exists(TypePracticeItem model, DatabaseWrapper wrapper) {
        // Counts the rows that match the primary-key clause; the result is true when that count
        // query returns data for this model's type.
        return SQLite.selectCountOf()
        .from(TypePracticeItem.class).where(getPrimaryConditionClause(model))
        .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(TypePracticeItem model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The key has one column, so the clause is a single equality on type.
        clause.and(type.eq(model.type));
        return clause;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `type_practice`(`type`,`dataJson`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes a repeated call harmless; the PRIMARY KEY makes a second row with
        // the same type conflict on insert.
        return "CREATE TABLE IF NOT EXISTS `type_practice`(`type` TEXT, `dataJson` TEXT, PRIMARY KEY(`type`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `type_practice` WHERE `type`=?";
    }

    @Override
    public final String getTableName() {
        return "`type_practice`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `type_practice` SET `type`=?,`dataJson`=? WHERE `type`=?";
    }
}
