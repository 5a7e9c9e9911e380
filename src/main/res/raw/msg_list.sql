DROP TABLE IF EXISTS msg_list;
CREATE TABLE msg_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id varchar(100), from_id varchar(100), name varchar(100), imagepath varchar(100), content varchar(300), time varchar(100), is_read varchar(10));
