/*
 * Caches app data in one local SQLite database through the xUtils DbUtils helper: projects, areas,
 * partners, groups, experts and venture entries are stored as lists with insert, read and delete
 * methods, plus a single-row save for user edits. All state is the static dbUtils handle; every
 * method but deleteLightAreatable opens it through createDB when it is still null, so any method
 * may run first. Each method catches DbException, prints it and reports failure as false or, for
 * reads, a null result, so callers must check for both. Schema upgrades are handled only in
 * createDB's listener.
 */
package com.peltevex.yuanchuangpai.operate;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.peltevex.yuanchuangpai.beans.ExpertBean;
import com.peltevex.yuanchuangpai.beans.GroupBean;
import com.peltevex.yuanchuangpai.beans.LightAreaBean;
import com.peltevex.yuanchuangpai.beans.MyUserInfoEdit;
import com.peltevex.yuanchuangpai.beans.ProjectInfor;
import com.peltevex.yuanchuangpai.beans.response.Partner;
import com.peltevex.yuanchuangpai.beans.response.VentureInfo;
import com.peltevex.yuanchuangpai.utils.Constants;
import com.peltevex.yuanchuangpai.utils.Log4YCP;

import java.util.List;

public class DbManager {

	/**
	 * Shared by every method; null until createDB runs, after which later calls reuse the same
	 * handle.
	 */
	public static DbUtils dbUtils;

	public static boolean insertUserEditCommon(Context context, MyUserInfoEdit userinfo) {
		boolean isOk = false;

		// Opens the database on first use; the second check skips the save if the field is still
		// null afterwards, and isOk then stays false.
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {
			try {
				dbUtils.save(userinfo);
				isOk = true;
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		return isOk;

	}

	/**
	 * 创建数据库
	 *
	 * @param context
	 */
	public static void createDB(Context context) {
		// Database ycp_db at schema version 6; when an installed copy has a lower version the
		// listener runs, e.g. 5 to 6 passes oldVersion < newVersion and the ProjectInfor table is
		// dropped and recreated empty, while the other tables are left as they are.
		dbUtils = DbUtils.create(context, "ycp_db", 6,
				new DbUtils.DbUpgradeListener() {

					@Override
					public void onUpgrade(DbUtils dbu, int oldVersion, int newVersion) {
						// 此处进行表添加时必须有的操作
						if (oldVersion < newVersion) {
							try {
								// 删除旧表

								dbu.dropTable(ProjectInfor.class);

								dbu.createTableIfNotExist(ProjectInfor.class);

							} catch (Exception e) {
								// A failed drop or create is only logged and not rethrown.
								Log4YCP.d("TTT", "表更新创建失败");
							}

						}

					}
				});
		// Allowing transactions lets xUtils wrap batch calls such as saveAll and deleteAll; debug
		// mode logs the SQL it runs.
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);

	}

	/*************************************** 索谷项目相关 **************************************/
	public static boolean insertProjectCommon(Context context, List<ProjectInfor> listAdd) {
		boolean isOk = false;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {
			try {
				// saveAll inserts every entity in the list; true means no DbException was thrown.
				dbUtils.saveAll(listAdd);
				isOk = true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return isOk;

	}
	/**
	 * Removes only projects whose fromType_c is Constants.From_type_0: it loads them through
	 * getProjectList and deletes those entities, so rows of other types stay.
	 */
	public static boolean deleteProjectType(Context context) {
		boolean isOk = false;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {
			try {
				List<ProjectInfor> where = getProjectList(context);
				dbUtils.deleteAll(where);
				isOk = true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return isOk;
	}
	/**
	 * Same read-then-delete as deleteProjectType, limited to From_type_2 rows through
	 * getProjectComList.
	 */
	public static boolean deleteProjectComType(Context context) {

		boolean isOk = false;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {
			try {
				List<ProjectInfor> where = getProjectComList(context);

				dbUtils.deleteAll(where);

				isOk = true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return isOk;
	}

	public static List<ProjectInfor> getProjectList(Context context) {
		List<ProjectInfor> list = null;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {
			try {
				// Filters on column fromType_c; a query failure is printed and the method returns
				// null.
				list = dbUtils.findAll(Selector.from(ProjectInfor.class).where("fromType_c", "=", Constants.From_type_0));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static List<ProjectInfor> getProjectComList(Context context) {
		List<ProjectInfor> list = null;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {
			try {
				list = dbUtils.findAll(Selector.from(ProjectInfor.class).where("fromType_c", "=", Constants.From_type_2));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	/*********************************** 地区相关 ***********************************/

	public static boolean insertLightAreaList(Context context, List<LightAreaBean> list) {
		boolean isOk = false;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {
			try {
				dbUtils.saveAll(list);

				isOk = true;
			} catch (DbException e) {
				e.printStackTrace();
			}

		}

		return isOk;

	}

	public static List<LightAreaBean> getLightAreaList(Context context) {
		List<LightAreaBean> list = null;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {

			try {
				// Returns every cached area, or null after logging a failure.
				list = dbUtils.findAll(Selector.from(LightAreaBean.class));
			} catch (DbException e) {
				Log.i("TTT", "getout  error ");
				e.printStackTrace();
			}

		}
		return list;

	}

	/**
	 * Deletes every area row by loading all of them and deleting that list; the table itself
	 * stays, unlike in deleteLightAreatable.
	 */
	public static boolean deleteLightAreaList(Context context) {
		boolean isOk = false;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {

			try {
				List<LightAreaBean> list = dbUtils.findAll(Selector.from(LightAreaBean.class));
				dbUtils.deleteAll(list);
				isOk = true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		return isOk;

	}

	/**
	 * Drops the whole LightAreaBean table; it never calls createDB, so before the database has
	 * been opened it does nothing and returns false.
	 */
	public static boolean deleteLightAreatable(Context context) {
		boolean isOk = false;
		if (dbUtils != null) {
			try {
				dbUtils.dropTable(LightAreaBean.class);
				isOk = true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		return isOk;

	}

	/*********************************** 创投版参投人相关 ***********************************/

	/**
	 * 插入数据
	 */
	public static boolean insertPartner(Context context, List<Partner> list) {
		boolean isOk = false;
		if (dbUtils == null) {
			createDB(context);

		}
		if (dbUtils != null) {

			try {
				Log.i("TTT", "insert ok ");
				dbUtils.saveAll(list);
				isOk = true;
			} catch (DbException e) {
				Log.i("TTT", "insert error ");
				e.printStackTrace();
			}
		}
		return isOk;
	}

	/**
	 * 查
	 */
	public static List<Partner> getPartnerList(Context context) {
		List<Partner> list = null;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {
			try {
				// Returns all cached partners; a failure is logged under tag TTT and yields null.
				list = dbUtils.findAll(Selector.from(Partner.class));
			} catch (DbException e) {
				Log.i("TTT", "getout  error ");
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 删除所有
	 *
	 * @param context
	 * @return
	 */
	public static boolean deletePartner(Context context) {
		boolean isOk = false;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {
			try {
				// deleteAll with a class removes every Partner row in one call instead of loading
				// them first.
				dbUtils.deleteAll(Partner.class);
				isOk = true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		return isOk;
	}

	/*********************************** 群列表相关 ***********************************/
	/**
	 * 往数据库插入 群列表数据
	 */
	public static boolean insertGroupBean(Context context, List<GroupBean> list) {
		boolean isOk = false;
		if (dbUtils == null) {
			createDB(context);

		}
		if (dbUtils != null) {

			try {
				Log.i("TTT", "insert ok ");
				dbUtils.saveAll(list);
				isOk = true;
			} catch (DbException e) {
				Log.i("TTT", "insert error ");
				e.printStackTrace();
			}
		}
		return isOk;
	}

	/**
	 * 往数据库取 群列表数据
	 */
	public static List<GroupBean> getGroBeansList(Context context) {
		List<GroupBean> list = null;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {
			try {
				// Returns all cached groups, or null if the query throws.
				list = dbUtils.findAll(Selector.from(GroupBean.class));
			} catch (DbException e) {
				Log.i("TTT", "getout  error ");
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 删除群列表数据
	 *
	 * @param context
	 * @return
	 */
	public static boolean deleteGroupBean(Context context) {
		boolean isOk = false;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {
			try {
				dbUtils.deleteAll(GroupBean.class);
				isOk = true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		return isOk;
	}

	/**
	 * Performs exactly the same full Partner delete as deletePartner.
	 */
	public static boolean deletePartnerType(Context context) {
		boolean isOk = false;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {
			try {
				dbUtils.deleteAll(Partner.class);
				isOk = true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		return isOk;
	}

	/**
	 * 取数据里面的第一条
	 */
	public static Partner getFristPartner(Context context) {
		Partner partner = null;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {
			try {
				// The selector has no ordering, so the first row is whichever the database returns
				// first; the result is null when the table is empty or the query fails.
				partner = dbUtils.findFirst(Selector.from(Partner.class));

			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return partner;
	}

	/*********************************** 轻投资国内专家/LP列表相关 ***********************************/

	/**
	 * 插入轻投资国内专家数据
	 * 
	 * @param context
	 * @param listAdd
	 * @return
	 */
	public static boolean insertLightPartner(Context context, List<ExpertBean> listAdd) {
		boolean isOk = false;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {

			try {
				dbUtils.saveAll(listAdd);
				isOk = true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		return isOk;
	}

	/**
	 * 删除所有轻投资国内专家数据
	 * 
	 * @param context
	 * @return
	 */
	public static boolean deleteLightPartner(Context context) {
		boolean isOk = false;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {

			try {
				// Loads every expert row and deletes that list, clearing the table without
				// dropping it.
				List<ExpertBean> where = dbUtils.findAll(Selector.from(ExpertBean.class));
				dbUtils.deleteAll(where);

				isOk = true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return isOk;
	}

	/**
	 * 获取所有轻投资国内专家数据
	 * 
	 * @param context
	 * @return
	 */
	public static List<ExpertBean> getLightPartnerList(Context context) {
		List<ExpertBean> list = null;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {
			try {
				list = dbUtils.findAll(Selector.from(ExpertBean.class));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/*********************************** 风投机构相关 ***********************************/

	/**
	 * 插入风投机构相关面的标签等缓存数据
	 *
	 * @param context
	 * @return
	 */
	public static boolean insertVenture(Context context, List<VentureInfo> listAdd) {
		boolean isOk = false;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {

			try {
				dbUtils.saveAll(listAdd);
				isOk = true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		return isOk;
	}

	/**
	 * 删除风投机构相关面的标签等缓存数据
	 *
	 * @param context
	 * @return
	 */
	public static boolean deleteVenture(Context context) {
		boolean isOk = false;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {

			try {
				// Same load-then-delete clearing as for experts, applied to VentureInfo rows.
				List<VentureInfo> where = dbUtils.findAll(Selector.from(VentureInfo.class));
				dbUtils.deleteAll(where);

				isOk = true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return isOk;
	}

	/**
	 * 获取风投机构相关面的标签等缓存数据
	 *
	 * @param context
	 * @return
	 */
	public static List<VentureInfo> getVenture(Context context) {
		List<VentureInfo> list = null;
		if (dbUtils == null) {
			createDB(context);
		}
		if (dbUtils != null) {
			try {
				// Reads all cached VentureInfo rows, or null on a DbException.
				list = dbUtils.findAll(Selector.from(VentureInfo.class));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
