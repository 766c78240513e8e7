/*
 * Maps the JlptDB model to the SQLite table jlpt_test through DBFlow's ModelAdapter. It names the
 * eight columns, supplies the create, insert, update and delete SQL, and binds model fields to
 * statement positions or reads them back from a cursor. Values are bound by position, so the
 * column order in ALL_COLUMN_PROPERTIES, the insert and update SQL, and the bind methods must stay
 * in step. Rows are keyed by the text column id, and every update, delete and exists check matches
 * on it.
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

public final class JlptDB_Table extends ModelAdapter<JlptDB> {
  public static final Property<String> id = new Property<String>(JlptDB.class, "id");

  public static final Property<Integer> passed = new Property<Integer>(JlptDB.class, "passed");

  public static final Property<Integer> point = new Property<Integer>(JlptDB.class, "point");

  public static final Property<String> save_state = new Property<String>(JlptDB.class, "save_state");

  public static final Property<Double> time = new Property<Double>(JlptDB.class, "time");

  public static final Property<String> name_en = new Property<String>(JlptDB.class, "name_en");

  public static final Property<String> type = new Property<String>(JlptDB.class, "type");

  public static final Property<String> level = new Property<String>(JlptDB.class, "level");

  /**
   * Same order as the insert SQL: id, passed, point, save_state, time, name_en, type, level.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,passed,point,save_state,time,name_en,type,level};

  public JlptDB_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<JlptDB> getModelClass() {
    return JlptDB.class;
  }

  @Override
  public final JlptDB newInstance() {
    return new JlptDB();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so both id and `id` reach the same case. Any
    // other name, such as a column of another table, falls to default and throws
    // IllegalArgumentException.
    final String nameRef = QueryBuilder.quoteIfNeeded(name);
    switch (nameRef) {
      case '`' + "id" + '`': {
        return id;
      }
      case '`' + "passed" + '`': {
        return passed;
      }
      case '`' + "point" + '`': {
        return point;
      }
      case '`' + "save_state" + '`': {
        return save_state;
      }
      case '`' + "time" + '`': {
        return time;
      }
      case '`' + "name_en" + '`': {
        return name_en;
      }
      case '`' + "type" + '`': {
        return type;
      }
      case '`' + "level" + '`': {
        return level;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, JlptDB model) {
    // Keys carry backticks to match the quoted column names. The null checks pass null through
    // unchanged, so a null string becomes SQL NULL.
    values.put("`id`", model.id != null ? model.id : null);
    values.put("`passed`", model.passed);
    values.put("`point`", model.point);
    values.put("`save_state`", model.save_state != null ? model.save_state : null);
    values.put("`time`", model.time);
    values.put("`name_en`", model.name_en != null ? model.name_en : null);
    values.put("`type`", model.type != null ? model.type : null);
    values.put("`level`", model.level != null ? model.level : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, JlptDB model, int start) {
    // Positions are start plus 1 to 8, matching the eight placeholders of
    // getCompiledStatementQuery; start lets the caller offset the bindings, for example start 0
    // binds id at 1 and level at 8. The ints passed and point are bound as longs and time as a
    // double.
    statement.bindStringOrNull(start + 1, model.id != null ? model.id : null);
    statement.bindLong(start + 2, model.passed);
    statement.bindLong(start + 3, model.point);
    statement.bindStringOrNull(start + 4, model.save_state != null ? model.save_state : null);
    statement.bindDouble(start + 5, model.time);
    statement.bindStringOrNull(start + 6, model.name_en != null ? model.name_en : null);
    statement.bindStringOrNull(start + 7, model.type != null ? model.type : null);
    statement.bindStringOrNull(start + 8, model.level != null ? model.level : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, JlptDB model) {
    // Binds nine values: positions 1-8 fill the SET list and 9 fills WHERE id=?. Both use
    // model.id, so this update can rewrite every column but cannot move a row to a new id. If
    // model.id has been changed, the WHERE matches the new id instead of the stored one.
    statement.bindStringOrNull(1, model.id != null ? model.id : null);
    statement.bindLong(2, model.passed);
    statement.bindLong(3, model.point);
    statement.bindStringOrNull(4, model.save_state != null ? model.save_state : null);
    statement.bindDouble(5, model.time);
    statement.bindStringOrNull(6, model.name_en != null ? model.name_en : null);
    statement.bindStringOrNull(7, model.type != null ? model.type : null);
    statement.bindStringOrNull(8, model.level != null ? model.level : null);
    statement.bindStringOrNull(9, model.id != null ? model.id : null);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, JlptDB model) {
    statement.bindStringOrNull(1, model.id != null ? model.id : null);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, JlptDB model) {
    // Missing or NULL columns fall back to defaults: strings become null, passed and point become
    // 0, and time becomes 0.0. A stored 0 and an absent value therefore read the same.
    model.id = cursor.getStringOrDefault("id");
    model.passed = cursor.getIntOrDefault("passed", 0);
    model.point = cursor.getIntOrDefault("point", 0);
    model.save_state = cursor.getStringOrDefault("save_state");
    model.time = cursor.getDoubleOrDefault("time", 0.0);
    model.name_en = cursor.getStringOrDefault("name_en");
    model.type = cursor.getStringOrDefault("type");
    model.level = cursor.getStringOrDefault("level");
  }

  @Override
  public final boolean exists(JlptDB model, DatabaseWrapper wrapper) {
    // Runs a count query restricted by getPrimaryConditionClause, so existence is decided by id
    // alone.
    return SQLite.selectCountOf()
    .from(JlptDB.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(JlptDB model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `jlpt_test`(`id`,`passed`,`point`,`save_state`,`time`,`name_en`,`type`,`level`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets creation run again without error, but it also means column changes here
    // are not applied to a table that already exists.
    return "CREATE TABLE IF NOT EXISTS `jlpt_test`(`id` TEXT, `passed` INTEGER, `point` INTEGER, `save_state` TEXT, `time` REAL, `name_en` TEXT, `type` TEXT, `level` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `jlpt_test` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`jlpt_test`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `jlpt_test` SET `id`=?,`passed`=?,`point`=?,`save_state`=?,`time`=?,`name_en`=?,`type`=?,`level`=? WHERE `id`=?";
  }
}
