package com.norveria.utils;

import android.util.Log;

import java.math.BigInteger;

public class ControlUtil {
	public static Control CONTROL_LEFT_RIGHT =new Control(0, 64, 128);//左右摇杆
	public static Control CONTROL_BEFORE_AFTER =new Control(0, 64, 128);
	public static Control CONTROL_LEFT_RIGHT_TURN =new Control(0, 64, 128);//左右转向摇杆
	public static Control CONTROL_ACCELERATOR =new Control(0, 64, 128);//油门

	public static Control FINE_TUNING_LEFT_RIGHT =new Control(0, 32, 63);
	public static Control FINE_TUNING_BEFORE_AFTER =new Control(0, 32, 63);
	public static Control FINE_TUNING_LEFT_RIGHT_TURN =new Control(0, 32, 63);
	
	 public static byte binary2Byte(int position0, int position1, int position2,
	          int position3, int position4, int position5, int position6, int position7)
	 {
       // Digits are joined most significant first and parsed as base 2. Each argument must be 0 or
       // 1, or parsing throws NumberFormatException. byteValue keeps the low 8 bits, so "10000000"
       // gives -128.
       return new BigInteger(position0+""+position1+""+position2+""+position3+""+position4+""+position5+""+position6+""+position7, 2).byteValue();
     }
	/**
	 * 将byte中的各个bit位按顺序存放到int数组中（高位在前）。
	 * 
	 * @param b
	 * @return
	 */
	 public static int[] byte2Binary(byte b)
	 {
       int[] byteBinary = new int[8];
       // Filling from index 7 down leaves the most significant bit at index 0. The shift
       // sign-extends, but only eight iterations are read.
       for (int i = byteBinary.length - 1; i >= 0; --i)
       {
         byteBinary[i] = b & 0x01;
         b >>= 1;
       }
       return byteBinary;
     }
	 public static byte bit2Byte(byte b, int bit, int value)
	 {
       int[] binary = byte2Binary(b);
       // bit counts from the least significant end, so bit 0 is index 7. E.g. b=0x00, bit 6, value
       // 1 gives 0x40.
       binary[(binary.length - 1 - bit)] = value;
       return binary2Byte(binary[0], binary[1], binary[2], binary[3], binary[4], binary[5], binary[6], binary[7]);
     }

	//飞机控制
	public static byte CONTROL_FLAG=0x00;
	
	public static byte CONTROL_FLAG2=0x00;
	
	public static byte CONTROL_FLAG3=0x00;
	/**
	 * 飞机上升
	 */
	public static void setFlyUp(){
		// Sets bit 6, and ControlThread clears it after its default 1000 ms.
		setBitAutoChange(6);
	}
	/**
	 * 飞机下降
	 */
	public static void setFlyDown(){
		setBitAutoChange(5);
	}
	/**
	 * 引擎启动
	 */
	public static void setEngineStart(){
		setBitAutoChange(4);
	}
	/**
	 * 360度自动翻滚
	 * @param open
	 */
	public static void setFly360Roll(boolean open){
		// open is not read. Bit 3 is set and cleared 500 ms later.
		setBitAutoChange(3,500);
	}
	/**
	 * 变速标志
	 */

	public synchronized static void setSpeed(boolean open){
		CONTROL_FLAG=bit2Byte(CONTROL_FLAG,2, open?1:0);

	}

	/**
	 * 设置无头模式
	 */
	public synchronized static void setFlyNoHead(boolean open){
		CONTROL_FLAG=bit2Byte(CONTROL_FLAG,1, open?1:0);

	}
	/**
	 * 定高悬停
	 */
	public synchronized static void setHight(boolean open){
		CONTROL_FLAG=bit2Byte(CONTROL_FLAG,0, open?1:0);
	}

	/**
	 * 型号：1 置第5位，2 置第6位，3 两位都置
	 * @param type
	 */
	public synchronized static void setProductType(int type){
		// These bits are only ever set here, never cleared. Any other type leaves CONTROL_FLAG2
		// unchanged.
		if(type==1){
			CONTROL_FLAG2=bit2Byte(CONTROL_FLAG2,5,1);
		}else if(type==2){
			CONTROL_FLAG2=bit2Byte(CONTROL_FLAG2,6,1);
		}else if(type==3){
			CONTROL_FLAG2=bit2Byte(CONTROL_FLAG2,5,1);
			CONTROL_FLAG2=bit2Byte(CONTROL_FLAG2,6,1);
		}
	}

	/**
	 * 控制类型
	 * @param right
	 */
	public synchronized static void setControlType(boolean right){
		CONTROL_FLAG2=bit2Byte(CONTROL_FLAG2,4, right?1:0);
	}
	public synchronized static void setUp(boolean up){
		CONTROL_FLAG2=bit2Byte(CONTROL_FLAG2,3, up?1:0);
	}
	/**
	 * 中速标志
	 */
	public synchronized static void setMiddleSpeed(boolean open){
		CONTROL_FLAG2=bit2Byte(CONTROL_FLAG2,2, open?1:0);
	}
	/**
	 * 停止标志
	 */
	public synchronized static void setStop(boolean open){
		CONTROL_FLAG2=bit2Byte(CONTROL_FLAG2,1, open?1:0);
	}

	/**
	 * 返航
	 * @param open
	 */
	public synchronized static void setFlyBack(boolean open){
		CONTROL_FLAG2=bit2Byte(CONTROL_FLAG2,0, open?1:0);
	}
	/**
	 * 头灯控制
	 */
	public synchronized static void setLight(boolean open){
		CONTROL_FLAG3=bit2Byte(CONTROL_FLAG3,0, open?1:0);
		Log.d("isOpen",open?"1":"0");
	}

	/**
	 * 校准
	 */
	public static void setFlyCalibration(){

	}

	/**
	 * 急停标志
	 */
	public static void setFlyStop() {
	}

	// 切换无头模式（第1位），返回切换后的状态
	public synchronized static boolean setFlyNoHead() {
		// Index 6 of the array is bit 1, the same bit setFlyNoHead(boolean) writes.
		boolean open=byte2Binary(CONTROL_FLAG)[6]==1;
		CONTROL_FLAG=bit2Byte(CONTROL_FLAG,1,open?0:1);
		return !open;
	}
	static ControlThread controlThread;
	/**
	 * If an earlier pulse is still pending, its bit is cleared at once before the new bit is set.
	 * The old thread still runs but, no longer the current one, leaves the flags alone when it
	 * wakes, so it cannot cut the new pulse short. Every flag writer holds the class lock.
	 */
	private synchronized static void setBitAutoChange(int position){
		if(controlThread!=null&&!controlThread.isThreadDone()){
			System.out.println("刚才的线程未完成延时");
			CONTROL_FLAG=bit2Byte(CONTROL_FLAG, controlThread.getBit(), 0);
		}
		CONTROL_FLAG=bit2Byte(CONTROL_FLAG, position, 1);
		controlThread=new ControlThread(position);
		controlThread.start();
	}
	private synchronized static void setBitAutoChange(int position,int time){
		if(controlThread!=null&&!controlThread.isThreadDone()){
			System.out.println("刚才的线程未完成延时");
			CONTROL_FLAG=bit2Byte(CONTROL_FLAG, controlThread.getBit(), 0);
		}
		CONTROL_FLAG=bit2Byte(CONTROL_FLAG, position, 1);
		controlThread=new ControlThread(position,time);
		controlThread.start();
	}

	static class ControlThread extends Thread implements Runnable{
		private int bit;
		private int time = 1000;
		private boolean isThreadDone;
		public ControlThread (int bit) {
			this.bit=bit;
			this.isThreadDone=false;
		}

		public ControlThread (int bit, int time) {
			this.bit=bit;
			this.time = time;
			this.isThreadDone=false;
		}
		public int getBit() {
			return bit;
		}
		public boolean isThreadDone() {
			return isThreadDone;
		}
		public void run() {
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Clears only this thread's bit and keeps every other bit set meanwhile, unless a newer
			// pulse has taken over. This also happens when the sleep was interrupted.
			synchronized (ControlUtil.class) {
				if (controlThread == this) {
					CONTROL_FLAG=bit2Byte(CONTROL_FLAG, bit, 0);
				}
				isThreadDone=true;
			}
		};
	}
}
