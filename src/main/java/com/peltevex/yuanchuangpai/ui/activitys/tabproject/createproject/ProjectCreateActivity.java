/*
 * Runs a five-page project creation wizard in a CustomViewPager. The title bar's right button
 * saves and advances, and the left button or hardware back steps back. Each page fragment reports
 * through saveInfo or cancelSave, whose non-empty return is an error message or the name of
 * unsaved content. Fragments posted on the EventBus open as sub-pages over subFrameLayout; they
 * are tracked in subFragment and on the fragment back stack, and while any is open the buttons act
 * on the top one. PageEnableFlag and Boolean events enable or disable the right button, and static
 * fields share the CreateProject instance, industry list and sizes class-wide.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.views.CustomViewPager;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目创建主页。在该类中管理所有的活动的Fragment
 * 
 */
public class ProjectCreateActivity extends FragmentActivity
{

	public String addProjectURL = Util.getAddProjectURL();
	/** Set once the first saved draft has been posted on the EventBus. */
	public boolean sended;
	/**
	 * Holds the latest PageEnableFlag posted for each page, read by setRightBtn when the pager
	 * scrolls.
	 */
	public HashMap<NextPage, PageEnableFlag> pageFlag = new HashMap<NextPage, PageEnableFlag>();
	private MyAdapter adapter;
	/**
	 * The page the buttons act on; it is changed only by goNextPage, and the page-change listener
	 * never updates it.
	 */
	private NextPage currentPage = NextPage.FIRST;
	/**
	 * Open sub-pages, oldest first; each entry is added and removed together with one fragment
	 * back-stack entry.
	 */
	private ArrayList<ProjectCreateFragment> subFragment = new ArrayList<ProjectCreateFragment>();
	public static String[] caseTypeDict;// 项目分类
	public static int displayWidth;
	/**
	 * Static, so it is created only once and later instances of this activity reuse it.
	 */
	public static CreateProject createProject;
	public static List<String> industryList;

	private RequestQueue requestQueue;

	public static final String invest_type[] =
	{ "等待投资", "个人出资", "种子投资", "天使投资", "A轮融资", "B轮融资", "C轮融资" };

	public static int dp15;
	public static int dp5;

	public RequestQueue getRequestQueue()
	{
		return requestQueue;
	}

	private FragmentManager supportFragmentManager;

	protected TextView title;

	protected View leftLayout;

	protected TextView left;

	protected View rightLayout;

	protected TextView right;

	protected CustomViewPager pager;

	private SubProjectFragmentChanged fragmentChanged;

	private FrameLayout subFrameLayout;

	protected InputMethodManager imm;
	
	
	//项目的具体信息
	private ProjectDetailInfo detailInfo;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createproject_main);
		MyApplication.activitys.add(this);
		if (createProject == null)
		{
			createProject = new CreateProject(this);
		}
		if(detailInfo == null){
			// detailInfo is taken from createProject.getFirst for MyApplication.userId.
			detailInfo = createProject.getFirst(MyApplication.userId);
		}
		
		
		init();
		initViewListener();
	}

	public ProjectDetailInfo getDetailInfo()
	{
		return detailInfo;
	}

	public void setDetailInfo(ProjectDetailInfo detailInfo)
	{
		this.detailInfo = detailInfo;
	}

	// 初始化数据
	protected void init()
	{
		// A Volley queue owned by this activity and stopped in onDestroy.
		requestQueue = Volley.newRequestQueue(this);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		displayWidth = mDisplay.getWidth();
		fragmentChanged = new SubProjectFragmentChanged();
		// Registration lets the onEvent methods below receive posted PageEnableFlag, Boolean and
		// ProjectCreateFragment objects; it is undone in onDestroy.
		EventBus.getDefault().register(this);
		dp15 = Util.dip2px(this, 15);
		dp5 = Util.dip2px(this, 5);
		supportFragmentManager = getSupportFragmentManager();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		right = (TextView) findViewById(R.id.right);
		rightLayout = findViewById(R.id.rightLayout);
		leftLayout = findViewById(R.id.leftLayout);
		title = (TextView) findViewById(R.id.title);
		pager = (CustomViewPager) findViewById(R.id.createMain);
		left = (TextView) findViewById(R.id.left);
		subFrameLayout = (FrameLayout) findViewById(R.id.subFrameLayout);
		// The adapter caches the five page fragments so that getItem returns the live instance.
		adapter = new MyAdapter(supportFragmentManager);
		pager.setAdapter(adapter);

		createCaseTypeDict();
		
		
	}
	

	// 初始化监听器
	void initViewListener()
	{
		if (rightLayout != null)
		{
			rightLayout.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					nextStep();
				}
			});
		}

		if (leftLayout != null)
		{
			leftLayout.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					backStep();
				}
			});
		}
		if (pager != null)
		{
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
				{
					// onPageScrolled fires repeatedly during a scroll. Each call refreshes the
					// title from the fragment at position, sets the right label to the save text
					// on the fifth page (index 4) and to the next text elsewhere, then reapplies
					// currentPage's stored enable flag.
					fragmentChanged.onChangedListener((ProjectCreateFragment) adapter.getItem(position));
					if (position == NextPage.FIFTH.ordinal())
					{
						right.setText("保存");
					}
					else
					{
						right.setText("下一步");
					}
					setRightBtn();
				}

				@Override
				public void onPageSelected(int position)
				{

				}

				@Override
				public void onPageScrollStateChanged(int state)
				{

				}
			});
		}
	}

	@Override
	protected void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// Hardware back runs the same backStep path as the left title button.
		leftLayout.performClick();
	}

	private void backStep()
	{
		hideKeyBoard(pager);
		// A non-zero back-stack count means a sub-page is open, and that sub-page is handled
		// before the pager page.
		if (supportFragmentManager.getBackStackEntryCount() > 0)
		{
			// cancelSave on the top sub-page returns the name of unsaved content, or empty when
			// nothing would be lost; an empty result closes the sub-page without asking.
			String s = subFragment.get(subFragment.size() - 1).cancelSave();
			if (TextUtils.isEmpty(s))
			{
				backSubFragment();
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle("警告");
				builder.setMessage("你编辑的" + s + "还没有保存,确定要放弃编辑吗?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						backSubFragment();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});
				builder.show();
			}

		}
		else
		{
			ProjectCreateFragment item = (ProjectCreateFragment) adapter.getItem(currentPage.ordinal());
			// The page's cancelSave result is not checked, so moving back one page never asks.
			item.cancelSave();
			// Above the first page the pager moves back one page; on the first page a dialog
			// offers to keep editing or to finish the activity.
			if (!currentPage.equals(NextPage.FIRST))
			{
				goNextPage(false);
				pager.setCurrentItem(currentPage.ordinal());
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle("警告");
				builder.setMessage("项目还没有完成发布确定要放弃编辑吗?");
				builder.setPositiveButton("继续编辑", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				builder.setNegativeButton("放弃", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						finish();
					}
				});
				builder.show();
			}
		}
	}

	private void backSubFragment()
	{
		// The top entry is dropped before popBackStack, which runs asynchronously, so the
		// back-stack count still includes the page being closed. A count of 1 therefore means no
		// sub-page will remain, and the right label returns to the next text.
		subFragment.remove(subFragment.size() - 1);
		if (supportFragmentManager.getBackStackEntryCount() == 1)
			right.setText("下一步");
		// Title and enable state are refreshed from what will be visible: the current pager page
		// when the list is empty, otherwise the new top sub-page.
		if (subFragment.size() == 0)
		{
			fragmentChanged.onChangedListener((ProjectCreateFragment) adapter.getItem(currentPage.ordinal()));
		}
		else
		{
			fragmentChanged.onChangedListener(subFragment.get(subFragment.size() - 1));
		}
		supportFragmentManager.popBackStack();
	}

	private void nextStep()
	{
		hideKeyBoard(pager);
		if (supportFragmentManager.getBackStackEntryCount() > 0)
		{
			// saveInfo returns an error message to toast, or empty on success; only on success is
			// the sub-page closed, using the same steps as backSubFragment.
			String s = subFragment.get(subFragment.size() - 1).saveInfo();
			if (!TextUtils.isEmpty(s))
			{
				Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
			}
			else
			{
				subFragment.remove(subFragment.size() - 1);
				if (supportFragmentManager.getBackStackEntryCount() == 1)
					right.setText("下一步");
				if (subFragment.size() == 0)
				{
					fragmentChanged.onChangedListener((ProjectCreateFragment) adapter.getItem(currentPage.ordinal()));
				}
				else
				{
					fragmentChanged.onChangedListener(subFragment.get(subFragment.size() - 1));
				}
				supportFragmentManager.popBackStack();
			}
		}
		else
		{
			ProjectCreateFragment item = (ProjectCreateFragment) adapter.getItem(currentPage.ordinal());
			// The page must save cleanly before the pager advances; on the fifth page a clean save
			// leaves the pager where it is.
			String s = item.saveInfo();
			if (!TextUtils.isEmpty(s))
			{
				Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
			}
			else
			{
				if (!currentPage.equals(NextPage.FIFTH))
				{
					goNextPage(true);
					pager.setCurrentItem(currentPage.ordinal());
				}
			}
		}
	}

	private void goNextPage(boolean flag)
	{
		NextPage[] values = NextPage.values();
		// Moves one step and clamps to the enum's range: FORTH forward gives FIFTH, FIFTH forward
		// stays FIFTH, and FIRST back stays FIRST.
		currentPage = values[flag ? Math.min(currentPage.ordinal() + 1, values.length - 1) : Math.max(currentPage.ordinal() - 1, 0)];
	}

	private void setTitle(String titleName)
	{
		if (!TextUtils.isEmpty(titleName))
			title.setText(titleName);
	}

	public void onEvent(PageEnableFlag flag)
	{
		// The latest flag posted for a page is stored. A flag changes the button only while its
		// page is current.
		pageFlag.put(flag.page, flag);
		if (flag.page == currentPage)
		{
			if (flag.enableFlag)
			{
				setRightButtonEnable();
			}
			else
			{
				setRightButtonDisable();
			}
		}
	}

	public void onEvent(Boolean enableFlag)
	{
		// A bare Boolean affects the button only while the fourth page is current, and unlike a
		// PageEnableFlag it is not stored for later scrolls.
		if (currentPage == NextPage.FORTH)
		{
			if (enableFlag)
			{
				setRightButtonEnable();
			}
			else
			{
				setRightButtonDisable();
			}
		}
	}

	public void createCaseTypeDict()
	{
		// The first industry entry is removed from the loaded list itself, and the rest are copied
		// in order: a list of 10 gives 9 case types.
		industryList = ReadFromLocalUtils.readFromRawProjrctPlace(this).getIndustry();
		industryList.remove(0);
		caseTypeDict = new String[industryList.size()];
		for (int i = 0; i < industryList.size(); i++)
		{
			caseTypeDict[i] = industryList.get(i);
		}
	}

	public void onEvent(ProjectCreateFragment changed)
	{
		// A posted fragment opens as a sub-page. It is recorded, the right label becomes the save
		// text, the fragment is added over subFrameLayout with a back-stack entry named by its
		// class, and the title follows it.
		subFragment.add(changed);
		right.setText("保存");
		supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(changed.getClass().getName()).add(R.id.subFrameLayout, changed).commit();
		fragmentChanged.onChangedListener(changed);
	}

	public void hideKeyBoard(View v)
	{
		// 隐藏软键盘
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
		{
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public CreateProject getCreateProject()
	{
		return createProject;
	}

	private void setRightBtn()
	{
		// A page with no flag posted yet gets an enabled button.
		PageEnableFlag enableFlag = pageFlag.get(currentPage);
		if (enableFlag == null)
		{
			setRightButtonEnable();
		}
		else if (enableFlag.enableFlag)
		{
			setRightButtonEnable();
		}
		else
		{
			setRightButtonDisable();
		}
	}

	public void setRightButtonDisable()
	{
		// Disabling turns off clicks on the whole right layout, so nextStep cannot run, and greys
		// the label.
		rightLayout.setClickable(false);
		right.setTextColor(getResources().getColor(R.color.text_main_hint_black));
	}

	public void setRightButtonEnable()
	{
		rightLayout.setClickable(true);
		right.setTextColor(getResources().getColor(R.color.red_text_color));
	}

	// 子fragment回调接口
	public class SubProjectFragmentChanged implements ProjectCreateFragment.FragmentChangedListener
	{
		@Override
		public void onChangedListener(ProjectCreateFragment subCurrent)
		{
			// A null fragment, such as one returned for an index with no page, changes nothing;
			// otherwise the title follows the fragment and its checkNextEnable is called.
			if (subCurrent != null)
			{
				title.setText(subCurrent.getTitleName());
				subCurrent.checkNextEnable();
			}
		}
	}

	/**
	 * Pager pages in order; ordinal() is used as the pager index, so this order must match the
	 * cases in MyAdapter.getItem.
	 */
	public enum NextPage
	{
		FIRST, SECOND, THIRD, FORTH, FIFTH;
	}

	/**
	 * Event payload naming a page and whether that page's right button should be enabled.
	 */
	public class PageEnableFlag
	{
		boolean enableFlag;
		NextPage page;
	}

	
	class MyAdapter extends FragmentPagerAdapter
	{

		/**
		 * Live fragment for each pager index. getItem fills an entry when it creates a fragment,
		 * and instantiateItem fills it when the FragmentManager supplies an existing one, so
		 * backStep and nextStep reach the attached instance.
		 */
		private ProjectCreateFragment[] pagerFragment = new ProjectCreateFragment[5];

		public MyAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			ProjectCreateFragment fragment = (ProjectCreateFragment) super.instantiateItem(container, position);
			pagerFragment[position] = fragment;
			return fragment;
		}

		@Override
		public Fragment getItem(int position)
		{
			// Positions outside 0 to 4 fall through the switch and return null.
			ProjectCreateFragment fragment = pagerFragment[position];
			if (fragment == null)
			{
				switch (position)
				{
					case 0:
						fragment = new ProjectCreateFragment1();
						pagerFragment[0] = fragment;
						break;
					case 1:
						fragment = new ProjectCreateFragment2();
						pagerFragment[1] = fragment;
						break;
					case 2:
						fragment = new ProjectCreateFragment3();
						pagerFragment[2] = fragment;
						break;
					case 3:
						fragment = new ProjectCreateFragment4();
						pagerFragment[3] = fragment;
						break;
					case 4:
						fragment = new ProjectCreateFragment5();
						pagerFragment[4] = fragment;
						break;
				}
			}
			return fragment;
		}

		@Override
		public int getCount()
		{
			return 5;
		}
	}
	
	/**
	 * Launches this wizard from the given Context with an explicit Intent.
	 */
	public static void startActivity(Context context){
		Intent it = new Intent();
		it.setClass(context, ProjectCreateActivity.class);
		context.startActivity(it);
	}

}
