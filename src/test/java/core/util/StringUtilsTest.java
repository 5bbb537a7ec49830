package core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void findFirstIndexDefaultsToCaseSensitiveLikeItsSiblings() {
		assertNull(StringUtils.findFirstIndex("Hello", "h"));
		assertArrayEquals(new int[] { 0, 1 }, StringUtils.findFirstIndex("Hello", "h", false));
	}

}
