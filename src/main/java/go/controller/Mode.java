package go.controller;

import go.game.Board;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base for the controller modes. By default actions do nothing and the can* checks return false,
 * so a mode only overrides what it supports.
 */
public abstract class Mode
{

	/**
	 * One Model shared by all modes of a Controller.
	 */
	final Model model;

	Mode(Model model)
	{
		this.model = model;
	}

	/** Wrapper für PlayController */
	abstract void newGame();

	/** Wrapper für PlayController */
	void pass()
	{
	}

	/** Wrapper für StatusController */
	boolean canPass()
	{
		return false;
	}

	/** Wrapper für PlayController */
	void back()
	{
	}

	/** Wrapper für StatusController */
	boolean canBack()
	{
		return false;
	}

	/** Wrapper für PlayController */
	void acceptEnd()
	{
	}

	/** Wrapper für StatusController */
	boolean canAcceptEnd()
	{
		return false;
	}

	/** Wrapper für PlayController */
	void flipNextColor()
	{
	}

	/** Wrapper für PlayController */
	void onClickLeft(int x, int y)
	{
	}

	/** Wrapper für PlayController */
	void onClickRight(int x, int y)
	{
	}

	/** Wrapper für PlayController */
	abstract Board getBoard();

	/** Wrapper für StatusController */
	abstract Board getWinTerritory();

	/** Wrapper für PlayController */
	abstract void save(OutputStream out) throws Exception;

	/** Wrapper für PlayController */
	abstract void load(InputStream in) throws Exception;

	/**
	 * Called by Controller.setMode when this mode becomes current, and deactivate when it is left.
	 */
	void activate()
	{
	}
	void deactivate()
	{
	}
	boolean isEditing()
	{
		return false;
	}
}
