/*
 * Implements IHomeHttpDAO with an empty body that declares no members.
 */
package com.peltevex.yuanchuangpai.dao.database;

import com.peltevex.yuanchuangpai.dao.IHomeHttpDAO;

public class DemoBaseImpl implements IHomeHttpDAO {

}
