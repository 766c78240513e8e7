package com.raizlabs.android.dbflow.sql.language.property;

/**
 * Small stand-in for DBFlow 4.x written for this project: a column of a table.
 */
public interface IProperty {
}
