/*
 * Holds a short project summary in seven private fields with plain accessors. It is Serializable
 * with a fixed version of 1, so it can be passed whole.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

public class RecommendProject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String state;
    private String industry_type;
    private String image_path;
    private String progress_type;
    private String description;
    /**
     * follow_nums is an int here, while ProjectInfor keeps the same-named value as a String, so
     * moving a value between them needs parsing or formatting. It reads 0 until set.
     */
    private int follow_nums;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIndustry_type() {
        return industry_type;
    }

    public void setIndustry_type(String industry_type) {
        this.industry_type = industry_type;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getProgress_type() {
        return progress_type;
    }

    public void setProgress_type(String progress_type) {
        this.progress_type = progress_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFollow_nums() {
        return follow_nums;
    }

    public void setFollow_nums(int follow_nums) {
        this.follow_nums = follow_nums;
    }

    /**
     * Prints all seven fields in declaration order, with null strings shown as "null".
     */
    @Override
    public String toString() {
        return "RecommendProject [id=" + id + ", state=" + state
                + ", industry_type=" + industry_type + ", image_path="
                + image_path + ", progress_type=" + progress_type
                + ", description=" + description + ", follow_nums="
                + follow_nums + "]";
    }

}
