/*
 * DBFlow ModelAdapter that maps GrammarAnalyzerItem objects to the grammar_analyzer table, which
 * has two TEXT columns: id as primary key, and analyzer. DBFlow calls the bind methods to fill the
 * ? slots of the fixed SQL strings returned at the end of the class, and calls loadFromCursor to
 * rebuild an item from a result row. The column order id, analyzer is the same in
 * ALL_COLUMN_PROPERTIES, the insert query, the creation query and every bind method, so adding or
 * reordering a column means changing all of them together.
 */
package com.belmevex.janki.model;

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

public final class GrammarAnalyzerItem_Table extends ModelAdapter<GrammarAnalyzerItem> {
    /**
     * Typed column references for building queries; getProperty resolves names to these same
     * instances.
     */
    public static final Property<String> id = new Property<>(GrammarAnalyzerItem.class, "id");
    public static final Property<String> analyzer = new Property<>(GrammarAnalyzerItem.class, "analyzer");
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, analyzer};

    public GrammarAnalyzerItem_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<GrammarAnalyzerItem> getModelClass() {
        return GrammarAnalyzerItem.class;
    }

    public final GrammarAnalyzerItem newInstance() {
        return new GrammarAnalyzerItem();
    }

    /**
     * The name is passed through QueryBuilder.quoteIfNeeded first, so both id and `id` resolve to
     * the id property; any other column name throws IllegalArgumentException.
     */
    public final Property getProperty(String columnName) {
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        switch (quotedName) {
            case "`id`":
                return id;
            case "`analyzer`":
                return analyzer;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public final void bindToInsertValues(ContentValues values, GrammarAnalyzerItem item) {
        values.put("`id`", item.id);
        values.put("`analyzer`", item.analyzer);
    }

    /**
     * Slots are start+1 and start+2: with start 0, id fills slot 1 and analyzer slot 2, matching
     * the (?,?) in getCompiledStatementQuery.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, GrammarAnalyzerItem item, int start) {
        statement.bindStringOrNull(start + 1, item.id);
        statement.bindStringOrNull(start + 2, item.analyzer);
    }

    /**
     * Slots 1 and 2 fill SET `id`=?,`analyzer`=? and slot 3 fills WHERE `id`=?, so the row is
     * found by the item's current id; an item whose id was changed in memory will not match its
     * old row.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, GrammarAnalyzerItem item) {
        statement.bindStringOrNull(1, item.id);
        statement.bindStringOrNull(2, item.analyzer);
        statement.bindStringOrNull(3, item.id);
    }

    /**
     * Binds only the key, matching the single ? in getDeleteStatementQuery.
     */
    public final void bindToDeleteStatement(DatabaseStatement statement, GrammarAnalyzerItem item) {
        statement.bindStringOrNull(1, item.id);
    }

    /**
     * Values are looked up by column name, so the order of the cursor's columns does not matter.
     */
    public final void loadFromCursor(FlowCursor cursor, GrammarAnalyzerItem item) {
        item.id = cursor.getStringOrDefault("id");
        item.analyzer = cursor.getStringOrDefault("analyzer");
    }

    /**
     * Existence depends only on id, through getPrimaryConditionClause; the analyzer value is not
     * compared.
     */
    public final boolean exists(GrammarAnalyzerItem item, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(GrammarAnalyzerItem.class).where(this.getPrimaryConditionClause(item)).hasData(wrapper);
    }

    public final OperatorGroup getPrimaryConditionClause(GrammarAnalyzerItem item) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(item.id));
        return clause;
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `grammar_analyzer`(`id`,`analyzer`) VALUES (?,?)";
    }

    /**
     * IF NOT EXISTS makes running this creation statement again a no-op.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `grammar_analyzer`(`id` TEXT, `analyzer` TEXT, PRIMARY KEY(`id`))";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `grammar_analyzer` WHERE `id`=?";
    }

    public final String getTableName() {
        return "`grammar_analyzer`";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `grammar_analyzer` SET `id`=?,`analyzer`=? WHERE `id`=?";
    }
}
