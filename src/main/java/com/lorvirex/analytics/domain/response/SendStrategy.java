/*
 * An immutable pair of ints, set once in the constructor and read only through getters.
 */
package com.lorvirex.analytics.domain.response;

/**
 * 发送策略：p为发送间隔(秒)，b为每批条数
 */
public class SendStrategy {
	private int p;
	private int b;

	public SendStrategy(int p, int b) {
		this.p = p;
		this.b = b;
	}

	public int getP() {
		return p;
	}

	public int getB() {
		return b;
	}
}
