/*
 * Contract a search screen offers to its helper: read or set the search text, show a list of hot
 * words, and run a search for a given tag.
 */
package com.peltevex.yuanchuangpai.ui.activitys.search;

import android.widget.EditText;

import java.io.Serializable;
import java.util.List;

public interface ISearch extends Serializable {
    public EditText getEditText();

    /**
     * 设置热词
     */
    public void setHotWord(List<String> list);

    /**
     * 可以设置编辑框文本内容
     */
    public void setEditText(String text);
    /**
     * 设置数据
     */
    public void setData(int tag);
}
