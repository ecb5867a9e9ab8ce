package com.raltelio.android.RunawayOfficeLite.Setup;

/**
 * Enemies of each stage: ENEMY[stage] lists rows of {type, speed, direction, startX, startY,
 * endX, endY}; type 0 keeper, 1 arrow, 2 dog; speed 0 to 3; direction as Enemy reads it; start
 * and end in cells. An arrow flies once a keeper passes its start cell.
 */
public class EnemyInfo
{
	/**
	 * Stages 0 to 4 have no enemies, but their empty arrays must stay so the outer index keeps
	 * matching the stage number. Every row holds the seven values in the order the class comment
	 * gives.
	 */
	public static final int ENEMY[][][] =
	{
		// stage 0
		{},
		// stage 1
		{},
		// stage 2
		{},
		// stage 3
		{},
		// stage 4
		{},
		// stage 5
		{
			{ 0, 0, 4, 2, 4, 7, 4 }
		},
		// stage 6
		{
			{ 0, 0, 5, 6, 0, 6, 6 },
			{ 0, 1, 4, 10, 2, 14, 2 }
		},
		// stage 7
		{
			{ 0, 1, 4, 5, 3, 9, 3 },
			{ 0, 1, 4, 0, 5, 5, 5 }
		},
		// stage 8
		{
			{ 0, 1, 4, 0, 2, 14, 2 },
			{ 0, 2, 5, 9, 0, 9, 7 }
		},
		// stage 9
		{
			{ 0, 1, 5, 4, 0, 4, 7 },
			{ 0, 1, 5, 7, 0, 7, 7 },
			{ 0, 2, 5, 10, 0, 10, 7 }
		},
		// stage 10
		{
			{ 0, 1, 4, 1, 1, 13, 1 },
			{ 1, 1, 1, 5, 1, 13, 1 },
			{ 0, 1, 5, 12, 3, 12, 7 }
		},
		// stage 11
		{
			{ 0, 1, 4, 0, 3, 4, 3 },
			{ 1, 2, 1, 1, 3, 4, 3 },
			{ 0, 1, 5, 8, 0, 8, 7 },
			{ 1, 2, 3, 8, 2, 8, 7 }
		},
		// stage 12
		{
			{ 2, 1, 4, 0, 2, 14, 2 },
			{ 2, 2, 4, 0, 5, 14, 5 }
		},
		// stage 13
		{
			{ 0, 1, 4, 5, 3, 11, 3 },
			{ 1, 2, 1, 6, 3, 11, 3 },
			{ 2, 2, 4, 0, 5, 11, 5 },
			{ 0, 2, 5, 14, 0, 14, 5 }
		},
		// stage 14
		{
			{ 0, 2, 4, 4, 2, 8, 2 },
			{ 1, 2, 1, 6, 2, 8, 2 },
			{ 2, 2, 4, 6, 6, 11, 6 },
			{ 0, 2, 5, 11, 0, 11, 7 },
			{ 2, 3, 4, 0, 7, 5, 7 },
			{ 1, 3, 3, 11, 0, 11, 7 }
		}
	};
}
