DROP TABLE IF EXISTS user_project;
CREATE TABLE user_project (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id varchar(100), project_id varchar(100), title varchar(100), image_path varchar(100), s_description varchar(300));
