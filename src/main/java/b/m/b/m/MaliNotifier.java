/*
 * Callbacks for point queries and spending; MaliConnect calls getAdPointsSuccess,
 * spendAdPointsSuccess and spendAdPointsFailed.
 */
package b.m.b.m;

/**
 * 积分墙积分的查询与消费结果
 */
public interface MaliNotifier {

	public void getAdPointsSuccess(int currentMomey);

	public void getAdPointsFailed(String errorMsg);

	public void spendAdPointsSuccess(int popMoney);

	public void spendAdPointsFailed(String errorMsg);
}
