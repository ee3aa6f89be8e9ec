/*
 * Holds a fixed-size page of scores with a display name, per-column show flags, and the query
 * string and source needed to fetch it again. reloadScores replaces the array from Database using
 * the same count. contains matches by ID through Score.equals.
 */
package jester.scoring;

import jester.Database;

public class ScoreList
{
	public String name = "Empty";
	private String sqlAction;
	private Score.Source lsSource;
	
	public boolean showNumber = false;
	public boolean showDate = false;
	public boolean showPlayer = false;
	public boolean showLevel = false;
	public boolean showSurvivalLevel = false;
	public boolean showTime = false;
	public boolean showLines = false;
	public boolean showClearCounts = false;
	public boolean showBlocks = false;
	public boolean showGrade = false;
	public boolean showScore = false;
	public boolean showCurve = false;
	public boolean showCategory = false;
	public boolean showLSName = false;
	
	private Score[] scores;
	
	public ScoreList(Score[] scores, String name, String sqlAction, Score.Source lsSource)
	{
		this.name = name;
		this.scores = scores;
		this.sqlAction = sqlAction;
		this.lsSource = lsSource;
	}
	
	public String getSQLAction()
	{
		return sqlAction;
	}
	
	public Score.Source getLSSource()
	{
		return lsSource;
	}
	
	public int scoreCount()
	{
		return scores.length;
	}
	
	public Score getScore(int index)
	{
		return scores[index];
	}
	
	/**
	 * Returns the internal array itself, so edits by callers change this list.
	 */
	public Score[] getScores()
	{
		return scores;
	}
	
	public void reloadScores()
	{
		// Keeps scores.length as the fetch size, and the third argument is passed as a fixed
		// string.
		scores = Database.loadScoreList(sqlAction, scores.length, "not used", lsSource).scores;
	}
	
	public boolean contains(Score s)
	{
		for (Score score : scores)
		{
			if (score.equals(s))
				return true;
		}
		
		return false;
	}
}
