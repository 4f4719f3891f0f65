/*
 * Shared mutable tables: five item names followed by descriptions, five prices, per-slot counts
 * and a counter.
 */
package unnamed;

public class GameConstants {
	static int counter = 0;
	static int[] slotCounts = new int[] { 0, 0, 0, 0, 0 };
	static String[] descriptions = new String[] { "偷天换日", "移花接木", "随心所欲", "火眼金睛", "顺手牵羊", "将一张牌换为指定牌", "", "将一张牌换为随机牌", "",
			"随机获得一种特殊牌", "", "想看谁的牌就看谁的牌", "", "指定对手换指定一张牌", "" };
	static int[] costs = new int[] { 200, 50, 200, 100, 150 };
}
