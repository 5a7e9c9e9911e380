/*
 * Downloads files over HTTP into a per-name cache subdirectory, one shared instance per name kept
 * in a static map. The main requestResources resumes a partial ".download" file with a Range
 * header, retries up to a given count, reports percent progress through a Handler, renames the
 * finished file to a name derived from the URL and optionally checks its MD5. A simpler overload
 * writes one whole response to any given path and returns whether it wrote. getKey and getFile map
 * a URL to the local file name used by exists and getRealPath.
 */
package com.peltevex.yuanchuangpai.dao.http.download;

import android.content.Context;
import android.net.Proxy;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.peltevex.android.lib.commons.FileUtils;
import com.peltevex.android.lib.network.EntityUtils;
import com.peltevex.android.lib.network.HttpClientUtils;
import com.peltevex.android.lib.network.NetworkProxy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 大文件下载
 */
public class UpgradeManager {

	private File mStorageDirectory;
	private static final Map<String, UpgradeManager> sMap = new HashMap<String, UpgradeManager>();
	private static final String TAG = "UpgradeManager";

	/**
	 * Returns null when the system cache directory is unavailable; otherwise the same name always
	 * yields the same instance, whose folder is the cache directory plus name.
	 */
	public static UpgradeManager getDefaultInstance(Context context, String name) {
		UpgradeManager downBigFileUtils = sMap.get(name);
		if (downBigFileUtils == null) {
			File directory = FileUtils.getSystemCacheDirectory(context);
			if (directory == null) {
				return null;
			} else {
				// 未缓存到maps表中，需要新建
				File file = new File(directory, name);
				downBigFileUtils = new UpgradeManager(file);
				sMap.put(name, downBigFileUtils);
			}
		}
		return downBigFileUtils;
	}

	private UpgradeManager(File directory) {
		createDirectory(directory);
		mStorageDirectory = directory;
	}

	/**
	 * Delegates with no Handler and five attempts, and ends with MD5 null, so no checksum is
	 * verified.
	 */
	public void requestResources(Uri uri, Context ctx) {
		requestResources(uri, null, ctx);
	}

	public void requestResources(Uri uri, Handler handler, Context ctx) {
		requestResources(uri, handler, 5, ctx);
	}

	/**
	 * Attempts stop early when the thread is interrupted, when an attempt succeeds, or when the
	 * finished file already exists before the first attempt.
	 */
	public void requestResources(Uri uri, Handler handler, int count,
			Context ctx, String MD5) {
		if (count <= 0) {// 入参校验
			count = 1;
		}

		RandomAccessFile downloadFile = null;
		InputStream inStream = null;
		boolean keepOnDown = true;

		boolean downloadSucessed = false;
		// An existing final file skips the loop entirely and the success message is still sent.
		if (getFile(getKey(uri)).exists()) {// 判断最终文件存在
			Log.d(TAG, getKey(uri) + "已经存在");
			downloadSucessed = true;
		}

		long previousTotalDown = 0;
		for (int i = 0; i < count && keepOnDown && !downloadSucessed; i++) {// 循环重新尝试下载
			if (Thread.currentThread().isInterrupted()) {// 终止线程，停止数据下载
				keepOnDown = false;
				break;
			}
			try {
				String tempName = getKey(uri) + UpgradeConstant.DOWNSUFFIX;// 根据URL生成本地的文件名称
				// Opening in "rw" mode creates the temporary file if absent, so its length is 0
				// after a previous attempt renamed or truncated it.
				downloadFile = getRandomAccessFile(getFile(tempName));
				previousTotalDown = downloadFile == null ? 0 : downloadFile
						.length();// 本地文件已意下载多少字节

				DefaultHttpClient httpClient = HttpClientUtils
						.createHttpClient();

				HttpGet httpRequest = new HttpGet(uri.toString());
				httpRequest.setHeader("Accept-Encoding", "gzip,deflate");

				Log.d(TAG, "设置Range为bytes=" + previousTotalDown + "-"); // 在已经下载过的字节处开始下载
				// Asks the server to continue from the bytes already on disk; with 4000 bytes
				// stored the header is "bytes=4000-".
				httpRequest.setHeader("Range", "bytes=" + previousTotalDown
						+ "-");

				NetworkProxy.setHttpProxy(httpRequest);
				HttpResponse httpResponse = (HttpResponse) NetworkProxy
						.loopExecuteHttpRequest(httpClient, httpRequest, true)[0];

				int responseCode = httpResponse.getStatusLine()
						.getStatusCode();

				// 非成功的返回码则本次不下载
				if (responseCode != HttpStatus.SC_OK
						&& responseCode != HttpStatus.SC_CREATED
						&& responseCode != HttpStatus.SC_ACCEPTED
						&& responseCode != HttpStatus.SC_PARTIAL_CONTENT) {
					httpRequest.abort();
					// An unaccepted status uses up one attempt; the finally block still closes the
					// file before the next try.
					continue;
				}

				inStream = EntityUtils.getUngzippedContent(httpResponse
						.getEntity());

				long contentLength = httpResponse.getEntity().getContentLength();
				boolean encoded = httpResponse.getEntity().getContentEncoding() != null
						&& !"identity".equalsIgnoreCase(httpResponse.getEntity().getContentEncoding().getValue());
				// 长度未知或内容被压缩时无法预知最终大小，记为-1
				long totalFlow = (contentLength < 0 || encoded) ? -1
						: (responseCode == HttpStatus.SC_PARTIAL_CONTENT ? previousTotalDown : 0) + contentLength;

				// 分段下载或者 初始化文件信息
				if (responseCode == HttpStatus.SC_PARTIAL_CONTENT) {// 分段下载的逻辑
					downloadFile.seek(previousTotalDown);
				} else {
					// 初始化文件信息，需要重置文件大小和指针到初始位置
					downloadFile.setLength(0);
					downloadFile.seek(0);
				}

				byte[] buffer = new byte[1024];
				int offset = 0;
				long lastUpdateTime = System.currentTimeMillis();
				long currentFlow = 0;
				int progressCount = 0;

				while ((offset = inStream.read(buffer)) > 0) {
					downloadFile.write(buffer, 0, offset);
					currentFlow = downloadFile.length();
					// 每s通知一次
					long currentTime = System.currentTimeMillis();
					if (currentTime - lastUpdateTime >= 1000 || currentFlow == totalFlow) {
						// Example: 2500 of 10000 bytes gives 25; when totalFlow is -1 the result
						// is negative, never exceeds progressCount, and no progress message is
						// sent.
						int percent = (int) (100 * currentFlow / totalFlow);
						if (progressCount < percent) {
							progressCount = percent;
							if (handler != null) {
								Message msg = handler.obtainMessage(
										UpgradeConstant.UPDATE_DOWNLOAD_PROGRESS,
												progressCount);
								// Removing queued progress messages first leaves at most the
								// newest percentage pending in the Handler's queue.
								handler.removeMessages(UpgradeConstant.UPDATE_DOWNLOAD_PROGRESS);
								handler.sendMessage(msg);
							}
						}
						lastUpdateTime = currentTime;
					} else {
						// The interrupt check runs only on reads that do not trigger a progress
						// update; breaking here also ends the retry loop with no failure message.
						if (Thread.currentThread().isInterrupted()) {// 终止线程，停止数据下载
							keepOnDown = false;
							break;
						}
					}
				}

				if (keepOnDown) {
					// When the total size is unknown, any ended stream counts as complete; a size
					// mismatch truncates the temporary file so the next attempt starts from byte
					// 0.
					if (totalFlow < 0 || totalFlow == downloadFile.length()) {// 数据完整，则认为传输成功
						File resourceFile = getFile(getKey(uri));
						boolean flag = getFile(tempName).renameTo(          // 重命名，将临时文件名称改为实际的名称
										resourceFile);
						if (flag) {
							if(calculateMD5(resourceFile, MD5)){
								downloadSucessed = true;
							} else {
								// Deleting a file whose MD5 does not match makes the next attempt
								// download from scratch, because the temporary file was renamed
								// away.
								resourceFile.delete();
							}
						}
					} else {
						Log.d(TAG, "没有成功衔接数据,需要清空下载的内容");
						downloadFile.setLength(0);
					}
				}

				// Exceptions below are logged and count as a used attempt; the loop continues with
				// whatever the temporary file holds.
				httpRequest.abort();
			} catch (MalformedURLException ex) {
				Log.e(TAG, "======1=====", ex);
			} catch (IOException ex) {
				Log.e(TAG, "======2=====", ex);
			} catch (Exception ex) {
				Log.e(TAG, "=====3======", ex);
			} finally {
				if (downloadFile != null){
					try {
						downloadFile.close();
					} catch (IOException e) {
						Log.e("Exception", "", e);
					}
				}
				if(inStream != null){
					try {
						inStream.close();
					} catch (IOException e) {
					}
				}
			}
		}

		// 数据拉去成功，发送消息到客户端
		if (downloadSucessed && handler != null) {
			Message msg = handler
					.obtainMessage(UpgradeConstant.DOWNLOAD_SUCESSED);
			handler.sendMessage(msg);
		} else if (keepOnDown && !downloadSucessed && handler != null) {
			handler.sendEmptyMessage(UpgradeConstant.DOWNLOAD_FAILED);
		}
	}

	public void requestResources(Uri uri, Handler handler, int count,
			Context ctx) {
		requestResources(uri, handler, count, ctx, null);
	}

	/*
	 * 计算文件的MD5校验值
	 */
	public static boolean calculateMD5(File updateFile, String MD5) {
		if(TextUtils.isEmpty(MD5)){
			Log.d(TAG, "目标MD5为空，直接返回成功");
			return true;
		}
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");// 使用MD5算法
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "不支持MD5算法", e);
			return true;
		}
		InputStream input;
		try {
			input = new FileInputStream(updateFile);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "没有找到匹配的MD5待验证文件", e);
			return false;
		}
		byte[] buffer = new byte[8192];
		int len;
		try {
			// 把文件的输入流按照字节为单位分段写入到消息摘要中去
			while ((len = input.read(buffer)) > 0) {
				digest.update(buffer, 0, len);
			}
			// 完成消息摘要运算，获得文件md5值
			byte[] md5sum = digest.digest();
			BigInteger bigInt = new BigInteger(1, md5sum);
			String output = bigInt.toString(16);// 转为16进制字符串
			// 不足32到时候前边拼0
			output = String.format("%32s", output);
			output = output.replace(' ', '0');
			boolean result = true;
			if(output != null && !output.equals(MD5)){
				result = false;
			}
			Log.d(TAG,result? "MD5验证一致" : "MD5验证不一致");
			return result;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				input.close();
			} catch (IOException e) {
				Log.e(TAG, "关闭MD5输入流异常", e);
			}
		}
	}

	/**
	 * 下载大文件
	 * 
	 * @param uri
	 * @param ctx
	 * @param name 本地保存路径
	 */
	public boolean requestResources(Uri uri, Context ctx, String name) {
		Log.d("TAG", "-------requestResource path=" + name);
		File file = new File(name);
		InputStream inStream = null;
		OutputStream fos = null;
		boolean downloadSucessed = false;
		try {
			DefaultHttpClient httpClient = HttpClientUtils.createHttpClient();
			HttpGet httpRequest = new HttpGet(uri.toString());
			HttpClientUtils.setCommonHeader(ctx, httpRequest);
			NetworkProxy.setHttpProxy(httpRequest);
			HttpResponse httpResponse = (HttpResponse) NetworkProxy
					.loopExecuteHttpRequest(httpClient, httpRequest, true)[0];

			int responseCode = httpResponse.getStatusLine().getStatusCode();

			if (responseCode == HttpStatus.SC_OK
					|| responseCode == HttpStatus.SC_CREATED
					|| responseCode == HttpStatus.SC_ACCEPTED) {
				// 获取文件
				inStream = EntityUtils.getUngzippedContent(httpResponse
						.getEntity());

				httpResponse.getEntity().getContentLength();

				fos = new BufferedOutputStream(new FileOutputStream(file));
				byte[] buf = new byte[1024];
				int ch = -1;
				while ((ch = inStream.read(buf)) > 0) {
					fos.write(buf, 0, ch);
				}
			}
			if (fos != null) {
				fos.flush();
			}
			httpRequest.abort();
			// 只有写入了文件才算下载成功
			downloadSucessed = fos != null;
		} catch (MalformedURLException ex) {
			Log.e(TAG, "======1=====", ex);
		} catch (IOException ex) {
			Log.e(TAG, "======2=====", ex);
		} catch (Exception ex) {
			Log.e(TAG, "=====3======", ex);
		} finally {
			if (fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					Log.e("Exception", "", e);
				}
			}
			if(inStream != null){
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
		}

		return downloadSucessed;
	}

	public boolean exists(Uri uri) {
		return getFile(getKey(uri)).exists();
	}

	/**
	 * 获得资源文件的存放的真实路径
	 * 
	 * @return 真实路径
	 * @param uri
	 *            资源路径
	 */
	public String getRealPath(Uri uri) {
		return mStorageDirectory.toString() + File.separator + getKey(uri);
	}

	/**
	 * 根据Uri的最后一段路径生成编码后的文件名
	 * 
	 * @param uri
	 * @return
	 */
	public String getKey(Uri uri) {
		String urlPath = uri.toString();
		int index = urlPath.indexOf("?");
		if (index != -1) { // 去掉URL参数
			urlPath = urlPath.substring(0, index);
		}
		int i = urlPath.lastIndexOf("/");
		if (i > 0 && i < (urlPath.length() - 1)) {
			urlPath = urlPath.substring(i + 1);
		}
		return Uri.encode(urlPath);
	}

	private static final void createDirectory(File directory) {
		if (!directory.exists()) {
			directory.mkdirs();
		}
	}

	public File getFile(String key) {
		return new File(mStorageDirectory.toString() + File.separator + key);
	}

	/**
	 * Returns null when file is null or cannot be opened for reading and writing.
	 */
	public RandomAccessFile getRandomAccessFile(File file) {
		RandomAccessFile raf = null;
		if (file != null) {
			try {
				raf = new RandomAccessFile(file, "rw");
			} catch (FileNotFoundException e) {
				Log.d(TAG, "没有找到" + file.getName());
			}
		}
		return raf;
	}

	/**
	 * Applies the platform's default proxy to the request only when a host is set and the port is
	 * not -1.
	 */
	public static void setupNetwork(HttpRequestBase httpRequestOrigin) {
		String proxy = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		if (!TextUtils.isEmpty(proxy) && port != -1) {
			HttpHost httpHost = new HttpHost(proxy, port);
			httpRequestOrigin.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY, httpHost);
		}
	}
}
