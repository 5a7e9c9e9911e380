DROP TABLE IF EXISTS projectdetail;
CREATE TABLE projectdetail (_id INTEGER PRIMARY KEY AUTOINCREMENT, id varchar(100), owner_id varchar(100), title varchar(100), s_description varchar(300), description text, image_path varchar(100), cache_time varchar(100));
DROP TABLE IF EXISTS projectdetail_partners;
CREATE TABLE projectdetail_partners (_id INTEGER PRIMARY KEY AUTOINCREMENT, p_id varchar(100), user_id varchar(100), name varchar(100), imagepath varchar(100), partner_type varchar(100));
DROP TABLE IF EXISTS projectdetail_pics;
CREATE TABLE projectdetail_pics (_id INTEGER PRIMARY KEY AUTOINCREMENT, p_id varchar(100), pic varchar(300));
