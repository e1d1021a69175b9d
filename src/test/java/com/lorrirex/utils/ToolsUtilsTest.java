/*
 * Pins each ToolsUtils text helper with one example: last URL segment, symbol removal, full-width
 * to half-width, and bracket rewriting with trimming.
 */
package com.lorrirex.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToolsUtilsTest {

	@Test
	public void textRules() {
		assertEquals("a.png", ToolsUtils.getFileName("http://h/img/a.png"));
		assertEquals("张三 Li12", ToolsUtils.SpecialCharFilter("张三!@# Li，12。<>"));
		assertEquals("AB1 ,~ 中", ToolsUtils.ToDBC("ＡＢ１　，～ 中"));
		assertEquals("[交通] 公交5路", ToolsUtils.ToFilter("  【交通】 『公交5路』 "));
	}
}
