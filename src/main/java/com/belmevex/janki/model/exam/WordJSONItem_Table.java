/*
 * Maps WordJSONItem objects to rows of the `word_json` SQLite table through DBFlow's ModelAdapter
 * contract. Bind methods push `word` and `dataJson` into statements or ContentValues,
 * loadFromCursor pulls them back, and `word` is the primary key used by update, delete and
 * existence checks. The bind positions are tied to the placeholder order in the SQL strings at the
 * end of the class, so both must change together.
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

public final class WordJSONItem_Table extends ModelAdapter<WordJSONItem> {
    public static final Property<String> word = new Property<>(WordJSONItem.class, "word");

    public static final Property<String> dataJson = new Property<>(WordJSONItem.class, "dataJson");

    /**
     * Same order as the insert placeholders, word first; this shared array is what
     * getAllColumnProperties returns.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {word, dataJson};


public WordJSONItem_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        }

@Override
public final Class<WordJSONItem> getModelClass() {
        return WordJSONItem.class;
        }

@Override
public final WordJSONItem newInstance(){
        return new WordJSONItem();
        }

@Override
public final Property getProperty(String columnName) {
        // Adding backticks where missing lets "word" and "`word`" both match; unknown names throw
        // instead of returning null.
        String name = QueryBuilder.quoteIfNeeded(columnName);
        switch (name) {
        case "`word`": {
        return word;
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
public final void bindToInsertValues(ContentValues values, WordJSONItem model) {
        values.put("`word`", model.word);
        values.put("`dataJson`", model.dataJson);
        }

@Override
public final void bindToInsertStatement(DatabaseStatement statement, WordJSONItem model, int start) {
        // With start 0, word fills placeholder 1 and dataJson 2 of the insert query; a non-zero
        // start shifts both, for example start 3 gives 4 and 5.
        statement.bindStringOrNull(1 + start, model.word);
        statement.bindStringOrNull(2 + start, model.dataJson);
        }

@Override
public final void bindToUpdateStatement(DatabaseStatement statement, WordJSONItem model) {
        // Placeholders 1 and 2 set the columns and 3 selects the row; all three come from the
        // current model, so the row updated is the one whose key equals model.word now.
        statement.bindStringOrNull(1, model.word);
        statement.bindStringOrNull(2, model.dataJson);
        statement.bindStringOrNull(3, model.word);
        }

@Override
public final void bindToDeleteStatement(DatabaseStatement statement, WordJSONItem model) {
        // Binds only the key for the one placeholder in the delete query.
        statement.bindStringOrNull(1, model.word);
        }

@Override
public final void loadFromCursor(FlowCursor cursor, WordJSONItem model) {
        // Columns that are missing or null leave the cursor's default in the field.
        model.word = cursor.getStringOrDefault("word");
        model.dataJson = cursor.getStringOrDefault("dataJson");
        }

@Override
public final boolean exists(WordJSONItem model, DatabaseWrapper wrapper) {
        // Runs a count restricted by the primary-key clause and reports whether it yields data.
        return SQLite.selectCountOf()
        .from(WordJSONItem.class).where(getPrimaryConditionClause(model))
        .hasData(wrapper);
        }

@Override
public final OperatorGroup getPrimaryConditionClause(WordJSONItem model) {
final OperatorGroup clause = OperatorGroup.clause();
        // The word column alone identifies a row.
        clause.and(word.eq(model.word));
        return clause;
        }

@Override
public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
        }

@Override
public final String getCompiledStatementQuery() {
        return "INSERT INTO `word_json`(`word`,`dataJson`) VALUES (?,?)";
        }

@Override
public final String getCreationQuery() {
        // Re-running is harmless because of IF NOT EXISTS; the PRIMARY KEY on word rejects a
        // second insert of the same word.
        return "CREATE TABLE IF NOT EXISTS `word_json`(`word` TEXT, `dataJson` TEXT, PRIMARY KEY(`word`))";
        }

@Override
public final String getDeleteStatementQuery() {
        return "DELETE FROM `word_json` WHERE `word`=?";
        }

@Override
public final String getTableName() {
        return "`word_json`";
        }

@Override
public final String getUpdateStatementQuery() {
        return "UPDATE `word_json` SET `word`=?,`dataJson`=? WHERE `word`=?";
        }
        }
