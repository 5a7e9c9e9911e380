DROP TABLE IF EXISTS user_judge;
CREATE TABLE user_judge (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id varchar(100), judge_id varchar(100), name varchar(100), imagepath varchar(100), content varchar(300), time varchar(100));
