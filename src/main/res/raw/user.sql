DROP TABLE IF EXISTS user;
CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id varchar(100), name varchar(100), imagepath varchar(100), role_type varchar(100), state_city varchar(100), pre_achieve varchar(300));
