/*
 * Feeds grammar text to CFGParser, calling parse before getList, and checks the resulting CFGList:
 * rule order, root, node types, links and escape handling. It also checks that toString output
 * parses back to the same text, and how bad or incomplete lines are reported or skipped.
 */
package galnetia.parser;

import static org.junit.Assert.*;

import java.io.StringReader;

import galnetia.CFGList;
import galnetia.CFGNode;
import galnetia.error.InvalidGrammarException;

import org.junit.Test;

public class CFGParserTest {

	private static CFGList parse(String grammar) throws Exception {
		CFGParser p = new CFGParser(new StringReader(grammar));
		p.parse();
		return p.getList();
	}

	@Test
	public void readsGrammarAndPrintsItBack() throws Exception {
		// The first rule becomes the root. A bare "|" at the end or just after "=" adds an empty
		// possibility, which is stored as null. 'c' is a one-character literal.
		CFGList list = parse("<s> = <a> \" \" <b> | \n"
				+ "<a> = \"x\" | \"say \\\"hi\\\"\\n\\t\" | 'c'\n"
				+ "\n"
				+ "<b> = | \"b1\" <a>\n");
		assertEquals("s", list.getRootName());
		assertEquals("s", list.getRuleName(0));
		assertEquals("a", list.getRuleName(1));
		assertEquals("b", list.getRuleName(2));
		// <a> is used in <s> before its line, yet resolves to its rule
		CFGNode a = list.getRootNode().getPossibility(0);
		assertEquals(CFGNode.RESOLVED, a.getType());
		assertSame(list.getRule("a"), a.getRPointer());
		assertEquals("say \"hi\"\n\t", list.getRule("a").getPossibility(1).getText());
		assertNull(list.getRule("b").getPossibility(0));
		assertSame(list.getRule("a"),
				list.getRule("b").getPossibility(1).getNext().getRPointer());
		// toString drops the blank line, puts a space after every node, writes 'c' as "c", and
		// escapes quotes and \n but writes the tab raw.
		String text = "<s> = <a> \" \" <b> | \n"
				+ "<a> = \"x\" | \"say \\\"hi\\\"\\n\t\" | \"c\" \n"
				+ "<b> =  | \"b1\" <a> \n";
		assertEquals(text, list.toString());
		assertEquals(text, parse(text).toString());
	}

	@Test
	public void badLinesAreReported() throws Exception {
		try {
			parse("<a> = \"x\"\n\n\"a b\" = \"x\"\n");
			fail();
		} catch( InvalidGrammarException e ) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Line 3: "));
		}
		// "<a> =" with no possibilities and "<b>" with no "=" are dropped without an exception.
		// That leaves c, the first kept rule, as the root, plus d.
		CFGList list = parse("<a> =\n<b> \"x\"\n<c> = \"y\"\n<d> = <c>\n");
		assertEquals("c", list.getRootName());
		assertEquals(2, list.getListSize());
		assertNull(list.getRule("a"));
		assertNull(list.getRule("b"));
		// a node or a char left open at the input's end is still read
		assertEquals("<s> = \"c\" <a>\n", parse("<s> = 'c' <a").toString());
		assertEquals("<s> = <a> \"c\"\n", parse("<s> = <a> 'c").toString());
	}
}
