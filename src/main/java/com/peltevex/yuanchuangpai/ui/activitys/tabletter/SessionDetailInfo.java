/*
 * Serializable holder for one session's full data: project info, the head info of a single
 * session, and its message list, each with a plain getter and setter.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import com.peltevex.yuanchuangpai.beans.ProjectInfor;

import java.io.Serializable;
import java.util.List;

public class SessionDetailInfo implements Serializable {
    /**
     *   单个会话所有的信息
     */
    private static final long serialVersionUID = 12L;

    ProjectInfor project_info;
    SingleSessionHeadInfo uinfo;
    /**
     * Messages of the session, as consumed by SessionMessageAdapter's append methods.
     */
    List<SingleSessionMessages> message;

    public ProjectInfor getProject_info() {
        return project_info;
    }

    public void setProject_info(ProjectInfor project_info) {
        this.project_info = project_info;
    }

    public SingleSessionHeadInfo getUinfo() {
        return uinfo;
    }

    public void setUinfo(SingleSessionHeadInfo uinfo) {
        this.uinfo = uinfo;
    }

    public List<SingleSessionMessages> getMessage() {
        return message;
    }

    public void setMessage(List<SingleSessionMessages> message) {
        this.message = message;
    }
}
