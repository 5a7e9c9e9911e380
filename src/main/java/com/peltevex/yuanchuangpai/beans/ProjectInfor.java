/*
 * Carries one project record as mutable fields with getters and setters, and also serves as a
 * database row through the xUtils table annotation and as a Serializable value that can be passed
 * whole. Nearly every value is a String, including counts and scores, so nothing here checks or
 * converts them and callers must parse what they need. The fields are independent of each other:
 * setting a code such as industry_type leaves industry_type_text unchanged. toString prints only
 * part of the state.
 */
package com.peltevex.yuanchuangpai.beans;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * xUtils maps this class to the project_table table, so renaming or retyping a field changes the
 * column the library reads and writes for rows already stored.
 */
@Table(name = "project_table")
public class ProjectInfor implements Serializable{

    /**
     * Fixed at 1 so Java serialization still accepts previously written instances after compatible
     * edits such as adding a field; an incompatible change, like switching a field's type, makes
     * old streams fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * follow_nums, good_num, fate_score and credit are held as text. A count like "12" must be
     * parsed by the reader, and a non-numeric string passes through unchecked. Every field here
     * starts as null. update_time and update_time_str are stored independently, with no conversion
     * between them.
     */
    private String id, title, update_time, reg_time,
            state_id, city_id, progress_type, s_description, description,
            credit, image_path, industry_type, full_time, invest_type,
            investment, cash_type, better_point, advantage, description_short,
            follow_nums, good_num, fate_score,update_time_str, city;

    public String getCity() {
        return city;
    }

    /**
     * city is a display value kept apart from city_id; neither setter updates the other.
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The display companions of coded fields sit here, so industry_type_text and
     * progress_type_text must be set alongside industry_type and progress_type to stay consistent.
     * team_count is again a string rather than a number.
     */
    private String
            owner_id,
            industry_type_text,
            progress_type_text,
            partner_info,
            investment_info,
            recommended,
            role_type,
            team_count;

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    /**
     * insertTime and type are primitives, so an object that was never set reads 0 rather than
     * null; is_open stays a string.
     */
    private long insertTime;
    private String is_open;
    private int type;

    public String getIndustry_type_text() {
        return industry_type_text;
    }

    public void setIndustry_type_text(String industry_type_text) {
        this.industry_type_text = industry_type_text;
    }

    public String getProgress_type_text() {
        return progress_type_text;
    }

    public void setProgress_type_text(String progress_type_text) {
        this.progress_type_text = progress_type_text;
    }

    public String getPartner_info() {
        return partner_info;
    }

    public void setPartner_info(String partner_info) {
        this.partner_info = partner_info;
    }

    public String getInvestment_info() {
        return investment_info;
    }

    public void setInvestment_info(String investment_info) {
        this.investment_info = investment_info;
    }

    public String getRecommended() {
        return recommended;
    }

    public void setRecommended(String recommended) {
        this.recommended = recommended;
    }

    public String getRole_type() {
        return role_type;
    }

    public void setRole_type(String role_type) {
        this.role_type = role_type;
    }

    public String getTeam_count() {
        return team_count;
    }

    public void setTeam_count(String team_count) {
        this.team_count = team_count;
    }

    /**
     * Declared as ArrayList rather than List, which keeps the field's static type Serializable.
     * The getter hands back the stored list itself, so edits through it change this object.
     */
    private ArrayList<String> tags;

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    /**
     * fromType_c is declared after these accessors, which Java allows. It is an int separate from
     * type, and both default to 0.
     */
    public int getFromType_c() {
        return fromType_c;
    }

    public void setFromType_c(int fromType_c) {
        this.fromType_c = fromType_c;
    }

    private int fromType_c;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getProgress_type() {
        return progress_type;
    }

    public void setProgress_type(String progress_type) {
        this.progress_type = progress_type;
    }

    public String getS_description() {
        return s_description;
    }

    public void setS_description(String s_description) {
        this.s_description = s_description;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getIndustry_type() {
        return industry_type;
    }

    public void setIndustry_type(String industry_type) {
        this.industry_type = industry_type;
    }

    public String getFull_time() {
        return full_time;
    }

    public void setFull_time(String full_time) {
        this.full_time = full_time;
    }

    public String getInvest_type() {
        return invest_type;
    }

    public void setInvest_type(String invest_type) {
        this.invest_type = invest_type;
    }

    public String getInvestment() {
        return investment;
    }

    public void setInvestment(String investment) {
        this.investment = investment;
    }

    public String getCash_type() {
        return cash_type;
    }

    public void setCash_type(String cash_type) {
        this.cash_type = cash_type;
    }

    public String getBetter_point() {
        return better_point;
    }

    public void setBetter_point(String better_point) {
        this.better_point = better_point;
    }

    public String getAdvantage() {
        return advantage;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public String getDescription_short() {
        return description_short;
    }

    public void setDescription_short(String description_short) {
        this.description_short = description_short;
    }

    public String getFollow_nums() {
        return follow_nums;
    }

    public void setFollow_nums(String follow_nums) {
        this.follow_nums = follow_nums;
    }

    public String getGood_num() {
        return good_num;
    }

    public void setGood_num(String good_num) {
        this.good_num = good_num;
    }

    public String getFate_score() {
        return fate_score;
    }

    public void setFate_score(String fate_score) {
        this.fate_score = fate_score;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getUpdate_time_str() {
        return update_time_str;
    }

    public void setUpdate_time_str(String update_time_str) {
        this.update_time_str = update_time_str;
    }

    /**
     * Prints the first field group plus is_open, update_time_str, insertTime and type, and a null
     * String appears as "null". It leaves out city, owner_id, the *_text fields, partner_info,
     * investment_info, recommended, role_type, team_count, tags and fromType_c, so a new field
     * shows in logs only if it is added to this concatenation.
     */
    @Override
    public String toString() {
        return "ProjectInfor [id=" + id + ", title=" + title
                + ", update_time=" + update_time + ", reg_time=" + reg_time
                + ", state_id=" + state_id + ", city_id=" + city_id
                + ", progress_type=" + progress_type + ", s_description="
                + s_description + ", description=" + description + ", credit="
                + credit + ", image_path=" + image_path + ", industry_type="
                + industry_type + ", full_time=" + full_time
                + ", invest_type=" + invest_type + ", investment=" + investment
                + ", cash_type=" + cash_type + ", better_point=" + better_point
                + ", advantage=" + advantage + ", description_short="
                + description_short + ", follow_nums=" + follow_nums
                + ", good_num=" + good_num + ", fate_score=" + fate_score
                + ", is_open=" + is_open + ", update_time_str="
                + update_time_str + ", insertTime=" + insertTime + ", type="
                + type + "]";
    }
}
