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
INSERT INTO radicals VALUES ('丷', 12, 2);
INSERT INTO radicals VALUES ('力', 13, 2);
INSERT INTO radicals VALUES ('十', 14, 2);
INSERT INTO radicals VALUES ('卜', 15, 2);
INSERT INTO radicals VALUES ('丁', 16, 2);
INSERT INTO radicals VALUES ('口', 17, 3);
INSERT INTO radicals VALUES ('土', 18, 3);
INSERT INTO radicals VALUES ('夕', 19, 3);
INSERT INTO radicals VALUES ('大', 20, 3);
INSERT INTO radicals VALUES ('女', 21, 3);
INSERT INTO radicals VALUES ('子', 22, 3);
INSERT INTO radicals VALUES ('宀', 23, 3);
INSERT INTO radicals VALUES ('山', 24, 3);
INSERT INTO radicals VALUES ('川', 25, 3);
INSERT INTO radicals VALUES ('弓', 26, 3);
INSERT INTO radicals VALUES ('心', 27, 4);
INSERT INTO radicals VALUES ('文', 28, 4);
INSERT INTO radicals VALUES ('方', 29, 4);
INSERT INTO radicals VALUES ('日', 30, 4);
INSERT INTO radicals VALUES ('月', 31, 4);
INSERT INTO radicals VALUES ('木', 32, 4);
INSERT INTO radicals VALUES ('止', 33, 4);
INSERT INTO radicals VALUES ('牛', 34, 4);
INSERT INTO radicals VALUES ('田', 35, 5);
INSERT INTO radicals VALUES ('目', 36, 5);
