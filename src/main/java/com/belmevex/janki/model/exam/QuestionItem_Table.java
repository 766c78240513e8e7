/*
 * Maps QuestionItem to the SQLite table question through DBFlow's ModelAdapter, with two text
 * columns: type, the primary key, and dataJson. It supplies the SQL statements, binds the two
 * fields by position, and reads them back from a cursor. Every update, delete and exists check
 * keys on type.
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

public final class QuestionItem_Table extends ModelAdapter<QuestionItem> {
  public static final Property<String> type = new Property<String>(QuestionItem.class, "type");

  public static final Property<String> dataJson = new Property<String>(QuestionItem.class, "dataJson");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{type,dataJson};

  public QuestionItem_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<QuestionItem> getModelClass() {
    return QuestionItem.class;
  }

  @Override
  public final QuestionItem newInstance() {
    return new QuestionItem();
  }

  @Override
  public final Property getProperty(String name) {
    // Both type and `type` resolve after quoting; names outside this table throw
    // IllegalArgumentException.
    final String nameRef = QueryBuilder.quoteIfNeeded(name);
    switch (nameRef) {
      case '`' + "type" + '`': {
        return type;
      }
      case '`' + "dataJson" + '`': {
        return dataJson;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, QuestionItem model) {
    values.put("`type`", model.type != null ? model.type : null);
    values.put("`dataJson`", model.dataJson != null ? model.dataJson : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, QuestionItem model,
      int start) {
    // start plus 1 and 2 match the two placeholders of the insert SQL; dataJson is bound as a
    // plain string and is not parsed here.
    statement.bindStringOrNull(start + 1, model.type != null ? model.type : null);
    statement.bindStringOrNull(start + 2, model.dataJson != null ? model.dataJson : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, QuestionItem model) {
    // Three bindings: 1 and 2 fill the SET list and 3 fills WHERE type=?. Both come from
    // model.type, so an update can replace dataJson for an existing type but cannot rename the
    // key.
    statement.bindStringOrNull(1, model.type != null ? model.type : null);
    statement.bindStringOrNull(2, model.dataJson != null ? model.dataJson : null);
    statement.bindStringOrNull(3, model.type != null ? model.type : null);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, QuestionItem model) {
    statement.bindStringOrNull(1, model.type != null ? model.type : null);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, QuestionItem model) {
    // A missing or NULL column leaves the field null.
    model.type = cursor.getStringOrDefault("type");
    model.dataJson = cursor.getStringOrDefault("dataJson");
  }

  @Override
  public final boolean exists(QuestionItem model, DatabaseWrapper wrapper) {
    // Counts rows that match the type clause, so existence depends only on type.
    return SQLite.selectCountOf()
    .from(QuestionItem.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(QuestionItem model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(type.eq(model.type));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Plain INSERT with no conflict clause, so inserting a second row with an existing type
    // violates the primary key.
    return "INSERT INTO `question`(`type`,`dataJson`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again without error but will not alter an existing table.
    return "CREATE TABLE IF NOT EXISTS `question`(`type` TEXT, `dataJson` TEXT, PRIMARY KEY(`type`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `question` WHERE `type`=?";
  }

  @Override
  public final String getTableName() {
    return "`question`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `question` SET `type`=?,`dataJson`=? WHERE `type`=?";
  }
}
