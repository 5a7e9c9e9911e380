DROP TABLE IF EXISTS user_contact;
CREATE TABLE user_contact (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id varchar(100), contact_id varchar(100), name varchar(100), imagepath varchar(100));
