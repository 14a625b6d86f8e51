import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * Runs the MIDlet FW in MicroEmulator's headless host, in this JVM, and plays one session through
 * it. The host starts the MIDlet once, so the tests run in name order: loading, the rules on boards
 * laid out while the title waits for a key, then the jobs of a game, the end screen and quitting.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FruitGameTest
{
  static FruitCanvas canvas;
  // The game board: no pair but a group of three fruit 2 under the starting cursor, a lone fruit
  // left of it and a pair of fruit 3 in a corner, so the game goes on after the group is removed.
  static int[][] game;

  @BeforeClass
  public static void startHost() throws Exception
  {
    System.setProperty("java.awt.headless", "true");
    org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "FW"});
    canvas = FruitCanvas.canvas;
    game = board();
    game[5][5] = 2;
    game[5][4] = 2;
    game[6][5] = 2;
    game[0][0] = 3;
    game[0][1] = 3;
  }

  // An 11 x 11 checkerboard of fruits 0 and 1: no two neighbours alike.
  static int[][] board() throws Exception
  {
    int[][] b = new int[11][11];
    for(int i = 0; i < 11; i++)
      for(int j = 0; j < 11; j++)
        b[i][j] = (i + j) % 2;
    return b;
  }

  static void waitFor(BooleanSupplier condition) throws Exception
  {
    long end = System.currentTimeMillis() + 5000;
    while(!condition.getAsBoolean())
    {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(5);
    }
  }

  // Presses each key once the game has read the one before. The closing '0' press, which no
  // screen acts on, is read only after the last key's frame or screen has finished.
  static void press(int... keys) throws Exception
  {
    for(int k : keys)
    {
      canvas.keyPressed(k);
      waitFor(() -> FruitCanvas.lastKey == 0);
    }
    canvas.keyPressed('0');
    waitFor(() -> FruitCanvas.lastKey == 0);
  }

  static int key(int gameAction) throws Exception
  {
    return canvas.getKeyCode(gameAction);
  }

  // The next board the game generates is b: its random numbers are b's cells, column by column.
  static void lay(final int[][] b) throws Exception
  {
    FruitCanvas.RNG = new Random()
    {
      int n;

      public int nextInt()
      {
        int rows = FruitCanvas.max_gy_ver + 1;
        int cell = n++ % ((FruitCanvas.max_gy_hor + 1) * rows);
        return b[cell / rows][cell % rows];
      }
    };
  }

  static void assertBoard(int[][] b) throws Exception
  {
    for(int i = 0; i <= FruitCanvas.max_gy_hor; i++)
      for(int j = 0; j <= FruitCanvas.max_gy_ver; j++)
        assertEquals("cell " + i + "," + j, b[i][j], FruitCanvas.tabla[i][j]);
  }

  static void cursorAt(int i, int j) throws Exception
  {
    FruitCanvas.kurzorx = 8 + i * 16;
    FruitCanvas.kurzory = 8 + j * 16;
  }

  @Test
  public void t01_startLoadsTheArtAndSizesTheBoardFromTheScreen() throws Exception
  {
    waitFor(() -> FruitCanvas.max_gy_hor != 0);
    for(int i = 0; i <= 4; i++)
      assertEquals(16, FruitCanvas.gyumolcskepek[i].getWidth());
    assertTrue(FruitCanvas.kurzor.getWidth() > 1 && FruitCanvas.logo.getWidth() > 1);
    // The headless phone's canvas is 176 x 176: 11 x 11 cells.
    assertEquals(176, FruitCanvas.screen.getWidth());
    assertEquals(176, FruitCanvas.screen.getHeight());
    assertEquals(10, FruitCanvas.max_gy_hor);
    assertEquals(10, FruitCanvas.max_gy_ver);
  }

  @Test
  public void t02_pairsAcrossOrDownButNeverOfEmptyCells() throws Exception
  {
    FruitCanvas.tabla = board();
    assertEquals(0, FruitCanvas.vannakparok());
    FruitCanvas.tabla[9][10] = 2;
    FruitCanvas.tabla[10][10] = 2;
    assertEquals(-1, FruitCanvas.vannakparok());
    FruitCanvas.tabla = board();
    FruitCanvas.tabla[10][9] = 2;
    FruitCanvas.tabla[10][10] = 2;
    assertEquals(-1, FruitCanvas.vannakparok());
    FruitCanvas.tabla = board();
    FruitCanvas.tabla[4][4] = 4;
    FruitCanvas.tabla[4][5] = 4;
    FruitCanvas.tabla[5][4] = 4;
    assertEquals(0, FruitCanvas.vannakparok());
  }

  @Test
  public void t03_groupSearchCountsAConnectedRingWithItsTail() throws Exception
  {
    // A ring of eight fruit 2 around another fruit, a tail below it, and one fruit 2 touching only
    // diagonally. Started at the ring's lower right, the search must turn up and left.
    FruitCanvas.tabla = board();
    int[][] cells = {{1, 1}, {2, 1}, {3, 1}, {1, 2}, {3, 2}, {1, 3}, {2, 3}, {3, 3}, {3, 4}, {4, 5}};
    for(int[] c : cells)
      FruitCanvas.tabla[c[0]][c[1]] = 2;
    cursorAt(3, 3);
    FruitCanvas.kijelolesrajzolasa();
    assertEquals(9, FruitCanvas.kijeloltgyumolcsokszama);
    FruitCanvas.tabla[3][3] = 4;
    FruitCanvas.kijelolesrajzolasa();
    assertEquals(0, FruitCanvas.kijeloltgyumolcsokszama);
  }

  @Test
  public void t04_removalDropsTheFruitsAboveAndClosesAnEmptiedColumn() throws Exception
  {
    int[][] t = board();
    t[4][1] = 2;
    t[4][2] = 2;
    t[5][1] = 2;
    for(int j = 0; j <= 10; j++)
      t[0][j] = 3;
    FruitCanvas.tabla = t;
    FruitCanvas.pontszam = 0;
    cursorAt(4, 2);
    FruitCanvas.kijelolesrajzolasa();
    FruitCanvas.kipotyogtatas();
    assertEquals(9, FruitCanvas.pontszam);
    int[] column4 = {4, 4, 0, 1, 0, 1, 0, 1, 0, 1, 0};
    int[] column5 = {4, 1, 1, 0, 1, 0, 1, 0, 1, 0, 1};
    assertArrayEquals(column4, t[4]);
    assertArrayEquals(column5, t[5]);

    cursorAt(0, 0);
    FruitCanvas.kijelolesrajzolasa();
    FruitCanvas.kipotyogtatas();
    assertEquals(9 + 11 * 11, FruitCanvas.pontszam);
    assertArrayEquals(board()[1], t[0]);
    assertArrayEquals(column4, t[3]);
    assertArrayEquals(column5, t[4]);
    assertArrayEquals(new int[] {4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4}, t[10]);
  }

  @Test
  public void t05_titleStartsAGameOnAnyKey() throws Exception
  {
    lay(game);
    assertEquals(0, FruitCanvas.gamerunning);
    press('5');
    assertEquals(-1, FruitCanvas.gamerunning);
    assertEquals(0, FruitCanvas.pontszam);
    assertBoard(game);
  }

  @Test
  public void t06_arrowsMoveTheCursorOneCellAndNeverOffTheBoardAndShowTheGroupInBlue() throws Exception
  {
    assertEquals(88, FruitCanvas.kurzorx);
    press(key(Canvas.LEFT));
    assertEquals(72, FruitCanvas.kurzorx);
    assertEquals(88, FruitCanvas.kurzory);
    // Eleven steps each way reach every edge; a cursor let off the left or top edge would not
    // end in the bottom right corner.
    for(int action : new int[] {Canvas.LEFT, Canvas.UP, Canvas.RIGHT, Canvas.DOWN})
    {
      int[] far = new int[11];
      Arrays.fill(far, key(action));
      press(far);
    }
    assertEquals(168, FruitCanvas.kurzorx);
    assertEquals(168, FruitCanvas.kurzory);
    int l = key(Canvas.LEFT);
    int u = key(Canvas.UP);
    press(l, l, l, l, l, u, u, u, u, u);
    assertEquals(88, FruitCanvas.kurzorx);
    assertEquals(88, FruitCanvas.kurzory);

    // The selection is drawn beneath the fruits, which leave it a 2-pixel margin of their cell.
    assertEquals(3, FruitCanvas.kijeloltgyumolcsokszama);
    waitFor(() ->
    {
      int[] c = cell(5, 4);
      return c[0] == 0x0000ff && c[8 * 16 + 8] != 0x0000ff;
    });
    assertEquals(0xffffff, cell(4, 5)[0]);
  }

  // The screen's pixels of a cell, read at once.
  static int[] cell(int i, int j)
  {
    int[] rgb = new int[16 * 16];
    FruitCanvas.screen.getRGB(rgb, 0, 16, i * 16, j * 16, 16, 16);
    for(int k = 0; k < rgb.length; k++)
      rgb[k] &= 0xffffff;
    return rgb;
  }

  @Test
  public void t07_fireRemovesAGroupForItsSizeSquaredButNotALoneFruit() throws Exception
  {
    press(key(Canvas.LEFT), key(Canvas.FIRE));
    assertEquals(0, FruitCanvas.pontszam);
    assertBoard(game);

    press(key(Canvas.RIGHT), key(Canvas.FIRE));
    assertEquals(9, FruitCanvas.pontszam);
    assertEquals(4, FruitCanvas.tabla[5][0]);
    assertEquals(4, FruitCanvas.tabla[5][1]);
    assertEquals(game[5][3], FruitCanvas.tabla[5][5]);
    assertEquals(4, FruitCanvas.tabla[6][0]);
    assertEquals(game[6][4], FruitCanvas.tabla[6][5]);
  }

  @Test
  public void t08_aPausedGameIgnoresKeysAndResumesTheSameGame() throws Exception
  {
    MIDletAccess host = MIDletBridge.getMIDletAccess(FW.fw);
    Object fruit = FruitCanvas.gyumolcskepek[0];
    press();
    host.pauseApp();
    canvas.keyPressed(key(Canvas.RIGHT));
    Thread.sleep(300);
    assertEquals(88, FruitCanvas.kurzorx);
    assertTrue(FruitCanvas.lastKey != 0);

    host.startApp();
    waitFor(() -> FruitCanvas.kurzorx == 104);
    assertEquals(-1, FruitCanvas.gamerunning);
    assertEquals(9, FruitCanvas.pontszam);
    assertSame(fruit, FruitCanvas.gyumolcskepek[0]);
    assertSame(canvas, FruitCanvas.canvas);
    press(key(Canvas.LEFT));
  }

  static long recordWritten() throws Exception
  {
    RecordStore rs = RS.open("GYSZ15");
    long t = rs.getLastModified();
    RS.close(rs);
    return t;
  }

  @Test
  public void t09_hashEndsTheGameAndOnlyAHigherScoreBecomesTheRecord() throws Exception
  {
    // No record is stored yet, so the first score is a new record.
    press(Canvas.KEY_POUND);
    assertEquals(0, FruitCanvas.gamerunning);
    assertEquals(9, FruitCanvas.getrecord());
    long written = recordWritten();

    press(Canvas.KEY_STAR, Canvas.KEY_POUND);
    assertEquals(0, FruitCanvas.pontszam);
    assertEquals(9, FruitCanvas.getrecord());

    press(Canvas.KEY_STAR, key(Canvas.FIRE));
    assertEquals(9, FruitCanvas.pontszam);
    press(Canvas.KEY_POUND);
    assertEquals(9, FruitCanvas.getrecord());
    assertEquals(written, recordWritten());
  }

  @Test
  public void t10_starStartsANewBoardAndHashQuits() throws Exception
  {
    int[][] next = board();
    next[7][7] = 1 - next[7][7];
    lay(next);
    press('5');
    assertEquals(0, FruitCanvas.gamerunning);
    press(Canvas.KEY_STAR);
    assertEquals(-1, FruitCanvas.gamerunning);
    assertEquals(0, FruitCanvas.pontszam);
    assertBoard(next);

    press(Canvas.KEY_POUND);
    canvas.keyPressed(Canvas.KEY_POUND);
    waitFor(() -> MIDletBridge.getMIDletContext(FW.fw) == null);
  }
}
