package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.Array;

/**
 * Bitmap text in one face and size; the instances differ by colour. Sizes and positions are in
 * unscaled units: the face is rendered at SIZE * Painter.scale pixels and measured back.
 * A line starting with "c0".."c3" (optionally followed by "@") is drawn in that code's colour.
 */
public final class Font
{
	public static final Font defaultFont = new Font(0xFFFFFF);
	public static final Font titleFont = new Font(0xFFE14D);
	public static final Font smallFont = new Font(0xD8D8D8);
	public static final Font textFont = new Font(0x000000);

	private static final String FILE = "BeatdzNSO/FontSys/DejaVuSans.ttf";
	private static final int SIZE = 11;
	private static final Color[] CODE_COLORS =
	{ rgb(0xFFFFFF), rgb(0x66FF66), rgb(0xFF6666), rgb(0xFFE14D) };

	private static BitmapFontData data;
	private static PixmapPacker packer;
	private static BitmapFont face;
	private static int faceScale;

	private final Color color;

	private Font(final int rgb)
	{
		color = rgb(rgb);
	}

	private static Color rgb(final int rgb)
	{
		return new Color((rgb << 8) | 0xFF);
	}

	private static String characters()
	{
		StringBuilder sb = new StringBuilder(FreeTypeFontGenerator.DEFAULT_CHARS);
		// Vietnamese letters: Latin Extended-A (ă, đ, ĩ, ũ), ơ/ư, the Latin Extended Additional block;
		// then dashes, quotes and the ellipsis
		for (char c = 0x100; c <= 0x17F; c++)
		{
			sb.append(c);
		}
		for (char c = 0x1A0; c <= 0x1B0; c++)
		{
			sb.append(c);
		}
		for (char c = 0x1EA0; c <= 0x1EF9; c++)
		{
			sb.append(c);
		}
		for (char c = 0x2010; c <= 0x2026; c++)
		{
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Glyph metrics need no GL context; the textures are made on the first draw.
	 */
	private static BitmapFontData data()
	{
		if (data == null || faceScale != Painter.scale)
		{
			release();
			FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(FILE));
			FreeTypeFontParameter parameter = new FreeTypeFontParameter();
			parameter.size = SIZE * Painter.scale;
			parameter.characters = characters();
			parameter.flip = true;
			packer = new PixmapPacker(1024, 1024, Pixmap.Format.RGBA8888, 1, false);
			parameter.packer = packer;
			data = generator.generateData(parameter);
			generator.dispose();
			faceScale = Painter.scale;
		}
		return data;
	}

	private static BitmapFont face()
	{
		data();
		if (face == null)
		{
			Array<TextureRegion> regions = new Array<TextureRegion>();
			packer.updateTextureRegions(regions, TextureFilter.Linear, TextureFilter.Linear, false);
			face = new BitmapFont(data, regions, true);
		}
		return face;
	}

	/**
	 * Frees the face; the next draw or measure builds it again.
	 */
	public static void release()
	{
		if (face != null)
		{
			face.dispose();
			face = null;
		}
		if (packer != null)
		{
			packer.dispose();
			packer = null;
		}
		data = null;
	}

	private static int codeLength(final String text)
	{
		if (text.length() >= 2 && text.charAt(0) == 'c' && text.charAt(1) >= '0' && text.charAt(1) <= '3')
		{
			return text.length() > 2 && text.charAt(2) == '@' ? 3 : 2;
		}
		return 0;
	}

	public int getHeight()
	{
		return Math.round(data().lineHeight / Painter.scale);
	}

	public int stringWidth(final String text)
	{
		BitmapFontData d = data();
		int width = 0;
		Glyph last = null;
		for (int i = codeLength(text); i < text.length(); i++)
		{
			Glyph glyph = d.getGlyph(text.charAt(i));
			if (glyph == null)
			{
				continue;
			}
			if (last != null)
			{
				width += last.getKerning(text.charAt(i));
			}
			width += glyph.xadvance;
			last = glyph;
		}
		return (width + Painter.scale - 1) / Painter.scale;
	}

	/**
	 * align: 0 left, 1 right, 2 centre on x; y is the top of the line.
	 */
	public void drawString(final Painter g, final String text, final int x, final int y, final int align)
	{
		int code = codeLength(text);
		draw(g, text.substring(code), x, y, align, code > 0 ? CODE_COLORS[text.charAt(1) - '0'] : color);
	}

	/**
	 * Draws the text in shadow one unit down and right, then in this font on top.
	 */
	public void drawString(final Painter g, final String text, final int x, final int y, final int align, final Font shadow)
	{
		String plain = text.substring(codeLength(text));
		shadow.draw(g, plain, x + 1, y + 1, align, shadow.color);
		drawString(g, text, x, y, align);
	}

	private void draw(final Painter g, final String text, int x, final int y, final int align, final Color c)
	{
		if (align == 1)
		{
			x -= stringWidth(text);
		}
		else if (align == 2)
		{
			x -= stringWidth(text) / 2;
		}
		BitmapFont f = face();
		f.setColor(c);
		g.drawString(text, x, y, f);
	}

	/**
	 * Breaks the text at spaces and "\n" into lines no wider than width; a word wider than width
	 * is broken between letters.
	 */
	public SyncVector wrap(final String text, final int width)
	{
		SyncVector lines = new SyncVector();
		String[] paragraphs = text.split("\n", -1);
		for (int p = 0; p < paragraphs.length; p++)
		{
			String line = "";
			String[] words = paragraphs[p].split(" ");
			for (int w = 0; w < words.length; w++)
			{
				String word = words[w];
				String joined = line.length() == 0 ? word : line + " " + word;
				if (stringWidth(joined) <= width)
				{
					line = joined;
					continue;
				}
				if (line.length() > 0)
				{
					lines.addElement(line);
				}
				while (word.length() > 1 && stringWidth(word) > width)
				{
					int end = word.length() - 1;
					while (end > 1 && stringWidth(word.substring(0, end)) > width)
					{
						end--;
					}
					lines.addElement(word.substring(0, end));
					word = word.substring(end);
				}
				line = word;
			}
			lines.addElement(line);
		}
		return lines;
	}

	public String[] wrapText(final String text, final int width)
	{
		SyncVector lines = wrap(text, width);
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
