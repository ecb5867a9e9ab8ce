/*
 * Holds a fixed table of fifteen missions, each row a "mode/page/mission" key plus a stage number.
 * It hands out single rows by index, or turns the whole table into MissionInfoStorage records with
 * time "0" and completion 0.
 */
package com.raltelio.android.RunawayOfficeLite.Setup;

import com.raltelio.android.RunawayOfficeLite.Database.MissionInfoDBManager;

import java.util.ArrayList;

public class MissionInfo
{
	//mode/page/mission, stagenum
	private String MISSION_INFO[][] = 
	{
		{
			"0/0/0",
			"0",
		},
		{
			"0/0/1",
			"1",
		},
		{
			"0/0/2",
			"2",
		},
		{
			"0/0/3",
			"3",
		},
		{
			"0/0/4",
			"4",
		},
		{
			"0/0/5",
			"5",
		},
		{
			"0/0/6",
			"6",
		},
		{
			"0/0/7",
			"7",
		},
		{
			"0/0/8",
			"8",
		},
		{
			"0/0/9",
			"9",
		},
		{
			"0/0/10",
			"10",
		},
		{
			"0/0/11",
			"11",
		},
		{
			"0/0/12",
			"12",
		},
		{
			"0/0/13",
			"13",
		},
		{
			"0/0/14",
			"14",
		}
	};
	
	public MissionInfo()
	{
		
	}

	public int getMissionSize()
	{
		return MISSION_INFO.length;
	}
	
	public String[] getSelectedMissionInfo(int stage)
	{
		// An index at or past the end gives null, and a negative index throws. The row returned is
		// the table's own array, so changing it changes the table.
		if(stage >= MISSION_INFO.length)
		{
			return null;
		}
			
		return MISSION_INFO[stage];
	}
	
	public ArrayList<MissionInfoDBManager.MissionInfoStorage> getMissionInfo()
	{
		ArrayList<MissionInfoDBManager.MissionInfoStorage> ms = new ArrayList<MissionInfoDBManager.MissionInfoStorage>();
		
		String mis[] = new String[2];
		for(int i = 0; i < MISSION_INFO.length; ++i)
		{
			mis[0] = MISSION_INFO[i][0];
			mis[1] = MISSION_INFO[i][1];
			// The key "0/0/3" splits into mode "0", page "0" and mission "3". A key with fewer
			// than two slashes would make miss[2] throw.
			String miss[] = mis[0].split("/");
			
			MissionInfoDBManager.MissionInfoStorage to = new MissionInfoDBManager.MissionInfoStorage();
			to.setMode(miss[0]);
			to.setPage(miss[1]);
			to.setMission(miss[2]);
			to.setStage(mis[1]);
			to.setTime("0");
			to.setComplete(0);
			ms.add(to);
		}
		return ms;
	}
}
