/*
 * Logs in to a network video device through the INetSDK library and keeps the session's results in
 * static fields. login sets up the SDK, its timeouts and its disconnect, reconnect, sub-connection
 * and message callbacks, then calls LoginEx. When that returns a nonzero handle, a background
 * thread reads the stream capability mask while the calling thread queries member names,
 * function-enable flags, alarm capability and channel counts. getDevConfig is the fetch-and-parse
 * helper the background thread falls back on. Because the handle is static, every instance shares
 * one session, and each new login first logs out the previous one.
 */
package com.monitor.utils;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.util.Log;

import com.company.NetSDK.CB_fDisConnect;
import com.company.NetSDK.CB_fHaveReConnect;
import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.CB_fSubDisConnect;
import com.company.NetSDK.CFG_CAP_ALARM_INFO;
import com.company.NetSDK.CFG_DSPENCODECAP_INFO;
import com.company.NetSDK.DEV_PLAY_RESULT;
import com.company.NetSDK.FinalVar;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.LOG_SET_PRINT_INFO;
import com.company.NetSDK.NET_DEVICEINFO;
import com.company.NetSDK.NET_IN_MEMBERNAME;
import com.company.NetSDK.NET_OUT_MEMBERNAME;
import com.company.NetSDK.NET_PARAM;
import com.company.NetSDK.SDKDEV_DSP_ENCODECAP_EX;
import com.company.NetSDK.SDK_DEV_ENABLE_INFO;
import com.company.NetSDK.SDK_DEV_FUNC;
import com.company.NetSDK.SDK_PRODUCTION_DEFNITION;

@SuppressLint("UseValueOf")
public class DahuaMonitorLogin extends MonitorLoginAbstract {
	/**
	 * Zero means no session. It is also 0 after login returns early on a bad port or channel,
	 * because any older handle is logged out and cleared before parsing.
	 */
	public static long m_loginHandle = 0;
	static NET_DEVICEINFO deviceInfo;
	
	/**
	 * Reset to false before each system-info query and set to true only when the
	 * playback-speed-control flag is nonzero.
	 */
	static boolean m_speedCtrl; 
	static int m_schedule;

	/**
	 * Written by the background thread from whichever capability query succeeds first. It is never
	 * reset, so if both queries fail it keeps the previous login's value.
	 */
	public static int nStreaMask = 0;
	// 布防状态
	static CFG_CAP_ALARM_INFO stCfgCapAlarm = new CFG_CAP_ALARM_INFO();

	private int nExtraChnNum;
	private int nExtraAlarmOutPortNum;
	private int iChannel=1; // 监控通道
	// 这是旧接口得到的Stream值
	private SDKDEV_DSP_ENCODECAP_EX stEncodeCapOld = new SDKDEV_DSP_ENCODECAP_EX(); // 同时支持最大模拟码流数和扩新码流数
	// 这是新接口返回的Stream值
	private CFG_DSPENCODECAP_INFO stEncodeCapNew = new CFG_DSPENCODECAP_INFO(); // 同时支持最大模拟码流数和扩新码流数
	/**
	 * Reassigned to 20 just before LoginEx, which receives it as the spec-cap argument.
	 */
	private int nSpecCap = 20;

	public DahuaMonitorLogin(String mIp, String mPort, String mUser,
			String mPassword, String mChannel) {
		super(mIp, mPort, mUser, mPassword, mChannel);
	}

	 @Override
	public void login(final String mIp, final String mPort,
			final String mUser, final String mPassword, final String mChannel) {

		// 初始化SDK库
		Log.e("guggle", "登录大华监控了~!!!!!!!");
		INetSDK.LoadLibrarys();
		LOG_SET_PRINT_INFO logInfo = new LOG_SET_PRINT_INFO();

		logInfo.bSetFilePath = true;

		INetSDK.Init(new DeviceDisConnect());
		INetSDK.SetConnectTime(4000, 3);

		NET_PARAM stNetParam = new NET_PARAM();
		stNetParam.nWaittime = 6000;
		stNetParam.nSearchRecordTime = 30000;
		INetSDK.SetNetworkParam(stNetParam);

		// 登录设备
		if (m_loginHandle != 0) {
			INetSDK.Logout(m_loginHandle);
			m_loginHandle = 0;
		}
		deviceInfo = new NET_DEVICEINFO();
		Integer error = new Integer(0);

		// The reconnect, sub-connection and message callbacks are registered before LoginEx, so
		// they are already in place when the session opens.
		INetSDK.SetAutoReconnect(new DeviceReConnect());
		INetSDK.SetSubconnCallBack(new DeviceSubDisConnect());

		INetSDK.SetDVRMessCallBack(new Test_CB_fMessageCallBack());
		String strIp = mIp;
		String strPort = mPort;
		String strUser = mUser;
		String strPassword = mPassword;
		String strChannel = mChannel;


		int nDevPort = 0;
		// Port and channel arrive as strings. A value such as "80a" throws here, and login returns
		// before any SDK login is attempted.
		try {
			nDevPort = Integer.parseInt(strPort);
			 iChannel = Integer.parseInt(strChannel);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		nSpecCap = 20;
		m_loginHandle = INetSDK.LoginEx(strIp, nDevPort, strUser, strPassword,
				nSpecCap, null, deviceInfo, error);

		if (m_loginHandle != 0) {

			// Capability queries can wait up to 3000 ms and then another 10000 ms on the fallback,
			// so they run off the caller's thread. nStreaMask may be read before this thread has
			// set it.
			new Thread(new Runnable() {
				public void run() {
					Looper.prepare();

					// 优先使用扩展接口同时支持最大模拟码流数和扩新码流数（自定义）
					boolean bRet = INetSDK.QueryDevState(m_loginHandle, 45,
							stEncodeCapOld, 3000);
					// The old interface is tried first. The new one is asked for channel iChannel
					// with a 70 × 1024 = 71680 char buffer only when the old one fails.
					if (bRet) {
						Log.e("guggle", "nStreaMask是stEncodeCapOld的");
						nStreaMask = stEncodeCapOld.dwStreamCap;
					} else if (getDevConfig(
							FinalVar.CFG_CMD_HDVR_DSP,
							stEncodeCapNew, m_loginHandle, iChannel,
							1024 * 70)) {
						Log.e("guggle", "nStreaMask是stEncodeCapNew的");
						nStreaMask = stEncodeCapNew.dwStreamCap;
					}
					Log.e("guggle", "nStreaMask是" + nStreaMask);

					Looper.myLooper().quit();
					Looper.loop();
				}
			}).start();
			
			NET_IN_MEMBERNAME inMember = new NET_IN_MEMBERNAME();
			inMember.szCommand = new String();
			NET_OUT_MEMBERNAME outMember = new NET_OUT_MEMBERNAME(50, 260);
			INetSDK.GetMemberNames(m_loginHandle, inMember,
					outMember, 3000);
			
			m_speedCtrl = false;
			m_schedule = 0;
			SDK_DEV_ENABLE_INFO stEnableInfo = new SDK_DEV_ENABLE_INFO();
			boolean bRet = INetSDK.QuerySystemInfo(m_loginHandle,
					26, stEnableInfo, 3000);
			
			// m_schedule stores the raw flag value, not a boolean.
			if (bRet) {
				if (stEnableInfo.IsFucEnable[SDK_DEV_FUNC.EN_PLAYBACK_SPEED_CTRL] != 0) {
					m_speedCtrl = true;
				}
				m_schedule = stEnableInfo.IsFucEnable[SDK_DEV_FUNC.EN_SCHEDULE];
			}
			
			// Replaced on every login and filled only when the 10 × 1024 char query buffer is
			// returned and parsed.
			stCfgCapAlarm = new CFG_CAP_ALARM_INFO();
			char[] szOutBuffer = new char[10 * 1024];
			Integer stError = new Integer(0);
			if (INetSDK.QueryNewSystemInfo(m_loginHandle, FinalVar.CFG_CAP_ALARM, 0, szOutBuffer, stError, 5000)) {
				if (!INetSDK.ParseData(FinalVar.CFG_CAP_ALARM, szOutBuffer, stCfgCapAlarm, null)) {
				}
			}
			
			// 前端和本地通道数
			nExtraChnNum = deviceInfo.byChanNum;
			// 如果得到的通道数为-1
			if (-1 == deviceInfo.byChanNum) {
				// The channel count is rebuilt from local plus remote inputs, e.g. 4 + 8 = 12. If
				// this query fails, nExtraChnNum stays -1.
				SDK_PRODUCTION_DEFNITION stDef = new SDK_PRODUCTION_DEFNITION();
				if (INetSDK.QueryProductionDefinition(m_loginHandle, stDef, 3000)) {
					nExtraChnNum = stDef.nVideoInChannel + stDef.nMaxRemoteInputChannels;
				}
			}

			// 报警输出数
			nExtraAlarmOutPortNum = deviceInfo.byAlarmOutPortNum;

		}

		else {
			System.out.println(error);
		}

	}
	/**
	 * 获取设备配置信息，配置项由命令定义，返回的配置Config即可为一种配置项也可为某种配置项数组
	 * 
	 * @param strCmd
	 *            配置命令
	 * @param cmdObject
	 *            配置Config
	 * @param hHandle
	 *            登录句柄
	 * @param nChn
	 *            通道号
	 * @param nBufferLen
	 *            缓冲区长度
	 * @return 查询并成功解析存入Config为true, 失败为false
	 */
	public boolean getDevConfig(String strCmd, Object cmdObject,
			long hHandle, int nChn, int nBufferLen) {
		// Returns true only when both the fetch and the parse succeed, and the parse writes its
		// result into cmdObject. The caller picks the buffer size; the wait is fixed at 10000 ms.
		boolean result = false;
		Integer error = new Integer(0);

		char[] szBuffer = new char[nBufferLen];
		if (INetSDK.GetNewDevConfig(hHandle, strCmd, nChn, szBuffer,
				nBufferLen, error, 10000)) {
			if (INetSDK.ParseData(strCmd, szBuffer, cmdObject, null)) {
				result = true;
			}
		}
		return result;
	}

	class Test_CB_fMessageCallBack implements CB_fMessageCallBack {

		/**
		 * Returns true for every command. Only command 12295 casts the buffer to a play result.
		 */
		public boolean invoke(int lCommand, long lLoginID, Object pBuf,
				String pchDVRIP, int nDVRPort) {
			switch (lCommand) {
			case 12295:
				DEV_PLAY_RESULT devResult;
				devResult = (DEV_PLAY_RESULT) pBuf;
				break;
			default:
				break;
			}

			return true;
		}
	}

	/**
	 * Registered in login. Its body is empty, so sub-connection changes trigger nothing here;
	 * DeviceReConnect and DeviceDisConnect below are the same.
	 */
	public class DeviceSubDisConnect implements CB_fSubDisConnect {
		@Override
		public void invoke(final int emInterfaceType,
				final boolean bOnline, final long lOperateHandle, long lLoginID) {
		}
	}

	public class DeviceReConnect implements CB_fHaveReConnect {
		@Override
		public void invoke(long lLoginID, String pchDVRIP,
				int nDVRPort) {
		}
	}

	public class DeviceDisConnect implements CB_fDisConnect {

		public void invoke(long lLoginID, String pchDVRIP,
				int nDVRPort) {
		}
	}
}
