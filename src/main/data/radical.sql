-- The radical table of the dictionary's radical search (assets/databases/radical.db, read by
-- DatabaseAccessRadical through SQLiteAssetHelper): the parts of the study database's kanji.
-- android-res.sh builds radical.db from this file with the sqlite3 tool.
-- pri numbers the radicals in stroke order (the quiz takes the neighbouring pri as distractors).
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE radicals (radical TEXT, pri INTEGER, stroke_count INTEGER);
INSERT INTO radicals VALUES ('一', 1, 1);
INSERT INTO radicals VALUES ('丨', 2, 1);
INSERT INTO radicals VALUES ('丶', 3, 1);
INSERT INTO radicals VALUES ('丿', 4, 1);
INSERT INTO radicals VALUES ('乙', 5, 1);
INSERT INTO radicals VALUES ('二', 6, 2);
INSERT INTO radicals VALUES ('亠', 7, 2);
INSERT INTO radicals VALUES ('人', 8, 2);
INSERT INTO radicals VALUES ('儿', 9, 2);
INSERT INTO radicals VALUES ('入', 10, 2);
INSERT INTO radicals VALUES ('八', 11, 2);
INSERT INTO radicals VALUES ('十', 12, 2);
INSERT INTO radicals VALUES ('卜', 13, 2);
INSERT INTO radicals VALUES ('口', 14, 3);
INSERT INTO radicals VALUES ('土', 15, 3);
INSERT INTO radicals VALUES ('大', 16, 3);
INSERT INTO radicals VALUES ('女', 17, 3);
INSERT INTO radicals VALUES ('子', 18, 3);
INSERT INTO radicals VALUES ('山', 19, 3);
INSERT INTO radicals VALUES ('川', 20, 3);
INSERT INTO radicals VALUES ('日', 21, 4);
INSERT INTO radicals VALUES ('月', 22, 4);
INSERT INTO radicals VALUES ('木', 23, 4);
INSERT INTO radicals VALUES ('止', 24, 4);
INSERT INTO radicals VALUES ('牛', 25, 4);
INSERT INTO radicals VALUES ('目', 26, 5);
