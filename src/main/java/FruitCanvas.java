/*
 * Runs a MIDP tile-clearing game that draws on the offscreen image screen through graphics, which
 * paint copies to the display. play loads images behind a progress bar, sizes a board of 16-pixel
 * cells to the screen, then repeats games until the player quits. Each frame reads the last key,
 * may remove the same-fruit group under the cursor, lets the remaining fruits fall and shifts
 * empty columns left, then redraws the background, the blue group highlight, the fruits and the
 * cursor. All state lives in static fields shared by these methods: tabla holds fruit kinds 0 to 3
 * and 4 for an empty cell, and koordinatak lists the cells the highlight flood has visited. A game
 * ends when no two equal fruits touch or # is pressed, after which a score box and a new-game/quit
 * menu appear and the best score is read from and written to the record store "GYSZ15".
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class FruitCanvas extends Canvas implements Runnable
{
  public static Random RNG;
  /**
   * Offscreen image that every drawing method paints into; its width and height also set the board
   * size in play.
   */
  public static Image screen;
  public static FruitCanvas canvas;
  public static Graphics graphics;

  /**
   * In the shown code only counters[0] is used, as the loop index when play fills arrays.
   */
  public static int[] counters;

  /**
   * Indexed directly by a cell value: 0 to 3 are the fruit images and 4 is the empty-cell image.
   */
  public static Image[] gyumolcskepek;
  /**
   * -1 while a game is on and 0 once # is pressed; play's loop ANDs it with vannakparok.
   */
  public static int gamerunning;
  /**
   * Size of the group found by the last kijelolesrajzolasa; kipotyogtatas removes and scores the
   * group only when this is above 1.
   */
  public static int kijeloltgyumolcsokszama;
  public static Image logo;
  public static Image kurzor;
  /**
   * Visited list for the highlight flood, reset to x = -1 every frame and filled from the top
   * index down.
   */
  public static Coord[] koordinatak;
  /**
   * Pixel position of the cursor. During a game it stays at 8 plus a multiple of 16, so dividing
   * by 16 gives the cell and the cursor image sits 8 pixels into the cell.
   */
  public static int kurzorx;
  public static int kurzory;

  /**
   * Index of the last column, so the column count minus one; play caps it at 14 to fit the 15 by
   * 15 tabla.
   */
  public static int max_gy_hor;
  public static int max_gy_ver;

  public static int pontszam;

  /**
   * Written by keyPressed on the event thread and read then zeroed by the game loops, so each
   * press is handled once and only the latest press since the last poll counts.
   */
  public static int lastKey;
  public static int heldKey;

  /**
   * Indexed as tabla[column][row].
   */
  public static int[][] tabla;

  public FruitCanvas()
  {
    super();
  }

  public void paint(Graphics g)
  {
    g.drawImage(screen, 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  public void run()
  {
    try {
      // Any exception thrown by play ends the game thread here without a report.
      play();
    } catch (Exception e) {};
  }

  public void keyPressed(int k)
  {
    lastKey = k;
    heldKey = k;
  }

  public void keyReleased(int k)
  {
    heldKey = 0;
  }

// Van-e meg parositas a tablan? 0 == nincs, -1 == van
  public static int vannakparok() throws Exception
  {
    int i;
    int j;
    int k = 0;
    j = 0;
    i = 0;
    // Returns -1 as soon as any non-empty cell equals its neighbour to the right or below.
    while(i <= max_gy_hor)
    {
      j = 0;
      while(j <= max_gy_ver)
      {
        // Conditions are written as (test?0:-1), which is -1 when the test is false; ~ swaps 0 and
        // -1, so this branch runs for non-empty cells.
        if((~(tabla[i][j]!=4?0:-1))!=0)
        {
          // Only the right and lower neighbours are compared, so each touching pair is seen once
          // and the last column and row have nothing further to compare.
          if((i >= max_gy_hor?0:-1)!=0)
            if((tabla[i][j]!=tabla[i+1][j]?0:-1)!=0)
              k = -1;

          if((j >= max_gy_ver?0:-1)!=0)
            if((tabla[i][j]!=tabla[i][j+1]?0:-1)!=0)
              k = -1;
        }
        j++;
      }
      // Stops after the column in which a pair was found instead of scanning the rest.
      if((k != -1?0:-1)!=0)
        break;
      i++;
    }
    return k;
  }

// Kiuresedett-e mar az adott oszlop? 0 == nem, -1 == kiuresedett
  public static int uresoszlop(int oszlop) throws Exception
  {
    int k = 0;
    int l = -1;
    for(k = (0); k <= max_gy_ver; k++)
    {
      // A single non-empty cell makes the column non-empty.
      if((~(tabla[oszlop][k]!=4?0:-1))!=0)
      {
        l = 0;
        break;
      }
    }
    return l;
  }

  public static void hatterrajzolasa() throws Exception
  {
    graphics.setColor(255, 255, 255);
    graphics.fillRect(0, 0, screen.getWidth(), screen.getHeight());
  }

  public static void kurzorrajzolasa() throws Exception
  {
    // The cursor image is drawn at the cursor pixel itself, 8 pixels right of and below the cell's
    // corner.
    graphics.drawImage(kurzor, kurzorx, kurzory, Graphics.TOP | Graphics.LEFT);
  }

// A cella felvetele az ellenorzottek koze (az elso szabad helyre)
  public static void ellenorizve(int koordx, int koordy) throws Exception
  {
    int i=0;
    // Slots fill from the highest index downward, taking the first with x == -1. A cell is added
    // only when not yet listed, so there is a slot for each cell.
    for(i = (max_gy_hor + 1) * (max_gy_ver + 1) - 1; 0 <= i; i--)
    {
      if((koordinatak[i].x != -1?0:-1)!=0)
      {
        koordinatak[i].x = koordx;
        koordinatak[i].y = koordy;
        break;
      }
    }
  }

// Ellenorizve van-e mar a cella? 0 == nem, -1 == igen
  public static int szomszedaiellenorizve(int koordx, int koordy) throws Exception
  {
    int i=0;
    int kell = 0;
    for(i = (max_gy_hor + 1) * (max_gy_ver + 1) - 1; 0 <= i; i--)
    {
      // A slot matching the cell marks it as already listed.
      if((((koordinatak[i].x != koordx?0:-1) & (koordinatak[i].y != koordy?0:-1))!=0))
        kell = -1;
      // Slots are filled contiguously from the top index, so the first free slot ends the listed
      // entries and the scan stops there.
      if(((kell != -1?0:-1) | (koordinatak[i].x != -1?0:-1))!=0)
        break;
    }
    return kell;
  }

// Adott szomszed kijelolese (rekurzivan)
  public static void szomszedkijelolese(int koordx, int koordy, int fx, int fy, int gyumolcs) throws Exception
  {
    int j = 0;
    j = szomszedaiellenorizve(koordx, koordy);
    // The cell must hold the group's fruit and must not be listed yet; the list check is what
    // keeps the flood from circling back through a loop of equal fruits.
    if((((tabla[koordx][koordy]!=gyumolcs?0:-1)&(j != 0?0:-1)))!=0)
    {
      ellenorizve(koordx, koordy);
      kijeloltgyumolcsokszama = kijeloltgyumolcsokszama + 1;

      graphics.setColor(0, 0, 255);
      // Painted before the fruits in play's frame, so the fruit images are drawn over these blue
      // squares.
      graphics.fillRect(koordx * 16, koordy * 16, 16, 16);

      // csak arra halad tovabb, amerrol nem jott
      if(((koordx >= max_gy_hor?0:-1)&(koordx < fx?0:-1))!=0)
        if((tabla[koordx+1][koordy]!=gyumolcs?0:-1)!=0)
          szomszedkijelolese(koordx+1, koordy, koordx, koordy, gyumolcs);
      // Each step blocks only the move back toward (fx, fy). Arriving from the left, fx =
      // koordx-1, allows right, up and down but not left; at the start fx and fy equal the cell,
      // so all four directions are open.
      if(((koordx <= 0?0:-1)&(koordx > fx?0:-1))!=0)
        if((tabla[koordx-1][koordy]!=gyumolcs?0:-1)!=0)
          szomszedkijelolese(koordx-1, koordy, koordx, koordy, gyumolcs);
      if(((koordy >= max_gy_ver?0:-1)&(koordy < fy?0:-1))!=0)
        if((tabla[koordx][koordy+1]!=gyumolcs?0:-1)!=0)
          szomszedkijelolese(koordx, koordy+1, koordx, koordy, gyumolcs);
      if(((koordy <= 0?0:-1)&(koordy > fy?0:-1))!=0)
        if((tabla[koordx][koordy-1]!=gyumolcs?0:-1)!=0)
          szomszedkijelolese(koordx, koordy-1, koordx, koordy, gyumolcs);
    }
  }

// A kurzor alatti osszefuggo, azonos gyumolcsok kijelolese
  public static void kijelolesrajzolasa() throws Exception
  {
    int i=0;
    int koordx = 0;
    int koordy = 0;
    int j = 0;
    // Pixel to cell, e.g. kurzorx 88 gives column 88/16 = 5.
    koordx = kurzorx / 16;
    koordy = kurzory / 16;
    // Clears only the slots a board of this size can use, which are the same ones ellenorizve and
    // szomszedaiellenorizve scan.
    for(i = (max_gy_hor + 1) * (max_gy_ver + 1) - 1; 0 <= i; i--)
    {
      koordinatak[i].x = -1;
      koordinatak[i].y = -1;
    }
    kijeloltgyumolcsokszama = 0;
    j = tabla[koordx][koordy];
    // An empty cell under the cursor starts no flood, leaving the count at 0, so nothing can be
    // removed there.
    if((~(j!=4?0:-1))!=0)
    {
      szomszedkijelolese(koordx, koordy, koordx, koordy, j);
    }
  }

// Szomszedok kipotyogtatasa (rekurzivan)
  public static void szomszedkipotyogtatasa(int koordx, int koordy, int fx, int fy, int gyumolcs) throws Exception
  {
    // No visited list here: the cell is set to 4 before recursing, so it no longer matches
    // gyumolcs and cannot be reached again.
    if((tabla[koordx][koordy]!=gyumolcs?0:-1)!=0)
    {
      tabla[koordx][koordy] = 4;

      if(((koordx >= max_gy_hor?0:-1)&(koordx < fx?0:-1))!=0)
        if((tabla[koordx+1][koordy]!=gyumolcs?0:-1)!=0)
          szomszedkipotyogtatasa(koordx+1, koordy, koordx, koordy, gyumolcs);
      if(((koordx <= 0?0:-1)&(koordx > fx?0:-1))!=0)
        if((tabla[koordx-1][koordy]!=gyumolcs?0:-1)!=0)
          szomszedkipotyogtatasa(koordx-1, koordy, koordx, koordy, gyumolcs);
      if(((koordy >= max_gy_ver?0:-1)&(koordy < fy?0:-1))!=0)
        if((tabla[koordx][koordy+1]!=gyumolcs?0:-1)!=0)
          szomszedkipotyogtatasa(koordx, koordy+1, koordx, koordy, gyumolcs);
      if(((koordy <= 0?0:-1)&(koordy > fy?0:-1))!=0)
        if((tabla[koordx][koordy-1]!=gyumolcs?0:-1)!=0)
          szomszedkipotyogtatasa(koordx, koordy-1, koordx, koordy, gyumolcs);
    }
  }

// A kijelolt csoport eltavolitasa, pontozas, majd a gyumolcsok lepotyogtatasa
// es az ures oszlopok balra tolasa
  public static void kipotyogtatas() throws Exception
  {
    int i=0;
    int koordx = 0;
    int koordy = 0;
    int j = 0;
    int k = 0;
    int l = 0;
    // Single fruits cannot be removed; the count comes from the previous frame's highlight.
    if((kijeloltgyumolcsokszama <= 1?0:-1)!=0)
    {
      koordx = kurzorx / 16;
      koordy = kurzory / 16;
      j = tabla[koordx][koordy];
      // The group is found again from the cursor cell. It matches the counted group because FIRE
      // is handled before any cursor move and moves nothing itself.
      if((~(j!=4?0:-1))!=0)
      {
        szomszedkipotyogtatasa(koordx, koordy, koordx, koordy, j);
      }

      // The score grows by the square of the group size, e.g. 5 fruits give 25 points.
      pontszam = pontszam + kijeloltgyumolcsokszama * kijeloltgyumolcsokszama;
      // Gravity: every empty cell below the top row is filled by sliding the part of its column
      // above it down one row.
      for(i = max_gy_hor; 0 <= i; i--)
      {
         for(j = max_gy_ver; 1 <= j; j--)
         {
            // Repeats while the cell stays empty, up to max_gy_ver times, which stops it once
            // everything above is empty. E.g. rows A, empty, empty from the top: the first shift
            // gives empty, A, empty, the second gives empty, empty, A.
            for(k = (0); ((tabla[i][j]!=4?0:-1) & (k >= max_gy_ver?0:-1))!=0; k++)
            {
               // Moves rows 0..j down by one and leaves row 0 empty.
               for(l = j; 1 <= l; l--)
               {
                  tabla[i][l] = tabla[i][l-1];
                  tabla[i][l-1] = 4;
               }
            }
         }
      }
      // Then each empty column is closed by sliding all columns right of it one place left, which
      // leaves the last column empty.
      for(j = 0; max_gy_hor - 1 >= j; j++)
      {
         // uresoszlop is asked again after each shift, and the cap of max_gy_hor shifts ends the
         // loop when all columns to the right are empty too.
         for(k = (0); (uresoszlop(j) & (k >= max_gy_hor?0:-1))!=0; k++)
         {
            for(l = max_gy_ver; 0 <= l; l--)
            {
              for(i = j; max_gy_hor - 1 >= i; i++)
              {
                tabla[i][l] = tabla[i+1][l];
                tabla[i+1][l] = 4;
              }
            }
         }
      }
    }
  }

  public static void gyumolcsokrajzolasa() throws Exception
  {
    int i=0;
    int j = 0;
    i = 0;
    j = 0;
    for(i = (0); i <= max_gy_hor; i++)
    {
      for(j = (0); j <= max_gy_ver; j++)
      {
        // Cell values 0 to 4 index the image array, so empty cells draw ures.png.
        graphics.drawImage(gyumolcskepek[tabla[i][j]], i*16, j*16, Graphics.TOP | Graphics.LEFT);
      }
    }
  }

// Veletlen tabla generalasa negyfele gyumolccsel
  public static void tablageneralas() throws Exception
  {
    int i=0;
    int j = 0;
    int k = 0;
    i = 0;
    j = 0;
    for(i = (0); i <= max_gy_hor; i++)
    {
      for(j = (0); j <= max_gy_ver; j++)
      {
        // Masking with Integer.MAX_VALUE clears the sign bit, so % 4 gives 0..3. A new board
        // therefore has no empty cells.
        k = (RNG.nextInt() & Integer.MAX_VALUE)%4;
        tabla[i][j] = k;
      }
    }
  }

// Billentyu feldolgozasa: kurzor mozgatasa, tuz = kipotyogtatas, # = jatek vege
  public static void kurzormozgataseskattintas() throws Exception
  {
    int i;
    i = 0;
    // The key is taken and cleared, so it acts in one frame only.
    i = lastKey;
    lastKey = 0;
    // A zero key means nothing was pressed, and the guard keeps it away from getGameAction.
    if(((i!=0?canvas.getGameAction(i):0)!=Canvas.FIRE?0:-1)!=0)
      kipotyogtatas();
    else
    {
      // Clearing gamerunning on # ends the current game's loop in play.
      if((i!=Canvas.KEY_POUND?0:-1)!=0)
        gamerunning = 0;
    }
    // Each move is a full cell of 16 pixels.
    if(((i!=0?canvas.getGameAction(i):0)!=Canvas.LEFT?0:-1)!=0)
      kurzorx = kurzorx - 16;
    else
      if(((i!=0?canvas.getGameAction(i):0)!=Canvas.RIGHT?0:-1)!=0)
        kurzorx = kurzorx + 16;
    else
      if(((i!=0?canvas.getGameAction(i):0)!=Canvas.UP?0:-1)!=0)
        kurzory = kurzory - 16;
    else
      if(((i!=0?canvas.getGameAction(i):0)!=Canvas.DOWN?0:-1)!=0)
        kurzory = kurzory + 16;
    // A step off the board is undone. With max_gy_hor 9 the range is 8 to 152: moving right from
    // 152 gives 168, above 152, so it returns to 152.
    if((kurzorx >= 8?0:-1)!=0)
      kurzorx = kurzorx + 16;
    if((kurzorx <= (max_gy_hor + 1)*16 - 8?0:-1)!=0)
      kurzorx = kurzorx - 16;
    if((kurzory >= 8?0:-1)!=0)
      kurzory = kurzory + 16;
    if((kurzory <= (max_gy_ver + 1)*16 - 8?0:-1)!=0)
      kurzory = kurzory - 16;
  }

  public static void betoltesfolyamat(int percent) throws Exception
  {
    String betoltes = new String();
    int x;
    int y;
    y = 0;
    x = 0;
    graphics.setColor(50, 50, 100);
    graphics.fillRect(0, 0, screen.getWidth(), screen.getHeight());
    betoltes = "Loading...";
    // The frame is the text width plus 10 by the font height plus 5, centred on the screen.
    x = (screen.getWidth() - graphics.getFont().stringWidth(betoltes) -10) / 2;
    y = (screen.getHeight() - graphics.getFont().getHeight() -5) / 2;
    graphics.setColor(255, 0, 0);
    graphics.drawRect(x, y, graphics.getFont().stringWidth(betoltes) + 10, graphics.getFont().getHeight() + 5);
    graphics.setColor(0, 255, 0);
    // The green bar fills percent of the inner width, e.g. text width 60 at 40 percent gives
    // 69*40/100 = 27 pixels.
    graphics.fillRect(1+x, 1+y, (graphics.getFont().stringWidth(betoltes) + 10 - 1)*percent/100, graphics.getFont().getHeight() + 4);
    x = (screen.getWidth() - graphics.getFont().stringWidth(betoltes)) / 2;
    y = (screen.getHeight() - graphics.getFont().getHeight()) / 2;
    graphics.setColor(255, 255, 255);
    graphics.drawString(betoltes, x, y, Graphics.TOP | Graphics.LEFT);
    // serviceRepaints waits for the paint, so each step of the bar shows while loading continues.
    canvas.repaint();
    canvas.serviceRepaints();
  }

  public static void introablak() throws Exception
  {
    String text4 = new String();
    String text1 = new String();
    String text2 = new String();
    String text3 = new String();
    int magassag = 0;
    text1 = "Press any key to";
    text2 = "start!";
    text3 = "Press # to quit!";
    text4 = "by Fruit Team";
    // Height of three lines in the font set before the small font below, used to place the three
    // lines at the bottom.
    magassag = graphics.getFont().getHeight() + graphics.getFont().getHeight() + graphics.getFont().getHeight();
    graphics.setColor(255, 255, 255);
    graphics.fillRect(0, 0, screen.getWidth(), screen.getHeight());
    graphics.drawImage(logo, (screen.getWidth()-logo.getWidth())/2, 0, Graphics.TOP | Graphics.LEFT);
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL));
    graphics.setColor(100, 100, 50);
    graphics.drawString(text4, (screen.getWidth() - graphics.getFont().stringWidth(text4))/2, logo.getHeight() +3, Graphics.TOP | Graphics.LEFT);
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    graphics.setColor(0, 0, 255);
    graphics.drawString(text1, (screen.getWidth() - graphics.getFont().stringWidth(text1))/2, screen.getHeight() - magassag + 2, Graphics.TOP | Graphics.LEFT);
    graphics.drawString(text2, (screen.getWidth() - graphics.getFont().stringWidth(text2))/2, screen.getHeight() - magassag + 2 + graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
    graphics.drawString(text3, (screen.getWidth() - graphics.getFont().stringWidth(text3))/2, screen.getHeight() - magassag + 2 + graphics.getFont().getHeight() + graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
    canvas.repaint();
    canvas.serviceRepaints();
    // Polls every 100 ms until any key arrives; the key is cleared so it does not act in the first
    // game frame.
    do
    {
      Thread.sleep(100);
      magassag = lastKey;
      lastKey = 0;
    }while((magassag!=0?0:-1)!=0);
  }

  public static int getrecord() throws Exception
  {
    RecordStore rs;
    int rekord;
    rekord = 0;
    rs = RS.open("GYSZ15");
    // The stored text is parsed as an int, so text that is not a number throws out through
    // showscores and play to run.
    rekord = Integer.parseInt(RS.read(rs, 1));
    RS.close(rs);
    return rekord;
  }

  public static void setrecord(int rekord) throws Exception
  {
    RecordStore rs;
    RS.delete("GYSZ15");
    rs = RS.open("GYSZ15");
    // The score is stored as decimal text, the form getrecord parses back.
    RS.add(rs, rekord+"");
    RS.close(rs);
  }

  public static int max(int x, int y) throws Exception
  {
    int max;
    max = 0;
    // Returns the larger value; on a tie y and x are equal anyway.
    if((x>y?0:-1)!=0)
      max = y;
    else
      max = x;
    return max;
  }

  public static void showscores() throws Exception
  {
    String record = new String();
    String gratulacio = new String();
    String aktpont = new String();
    String pontszamok = new String();
    int max_sz;
    int y;
    max_sz = 0;
    int rekord;
    rekord = 0;
    y = 0;

    int storedrecord = 0;
    storedrecord = getrecord();
    // Only a strictly higher score replaces the stored record.
    if((pontszam<=storedrecord?0:-1)!=0)
    {
      setrecord(pontszam);
      rekord = -1;
    }
    else
      rekord = 0;

    pontszamok = "Score:";

    aktpont = pontszam+"";

    record = "Record: "+storedrecord;
    gratulacio = "NEW RECORD!";

    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
    // rekord is -1 on a new record, so the box width covers "NEW RECORD!", otherwise the "Record:"
    // line, whichever is the third row.
    if((rekord ==0?0:-1)!=0)
    {
      max_sz = max(graphics.getFont().stringWidth(pontszamok),max(graphics.getFont().stringWidth(aktpont), graphics.getFont().stringWidth(gratulacio)));
    }
    else
      max_sz = max(graphics.getFont().stringWidth(pontszamok),max(graphics.getFont().stringWidth(aktpont), graphics.getFont().stringWidth(record)));
    // y is first the box height, four medium-font lines plus margin, although the rows below use
    // different fonts. Then it is the top of each row below the first.
    y = graphics.getFont().getHeight() + graphics.getFont().getHeight() + graphics.getFont().getHeight() + graphics.getFont().getHeight() + 10;
    graphics.setColor(255, 255, 0);
    graphics.fillRect((screen.getWidth()-max_sz-10) / 2, 2, max_sz+10, y);
    graphics.setColor(0, 0, 255);
    graphics.drawRect((screen.getWidth()-max_sz-10) / 2, 2, max_sz+10, y);
    graphics.setColor(0, 0, 0);
    graphics.drawString(pontszamok, (screen.getWidth()-graphics.getFont().stringWidth(pontszamok))/2, 6, Graphics.TOP | Graphics.LEFT);
    // Second row, the score itself, one medium line plus 2 pixels below the label.
    y = 6 +graphics.getFont().getHeight() + 2;
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    graphics.setColor(255, 0, 0);
    graphics.drawString(aktpont, (screen.getWidth()-graphics.getFont().stringWidth(aktpont))/2, y, Graphics.TOP | Graphics.LEFT);
    // Third row, measured with the bold font just set.
    y = 6 +graphics.getFont().getHeight() + 2 + graphics.getFont().getHeight() + 2;
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    graphics.setColor(0, 0, 255);
    if((rekord ==0?0:-1)!=0)
      graphics.drawString(gratulacio, (screen.getWidth()-graphics.getFont().stringWidth(gratulacio))/2, y, Graphics.TOP | Graphics.LEFT);
    else
      graphics.drawString(record, (screen.getWidth()-graphics.getFont().stringWidth(record))/2, y, Graphics.TOP | Graphics.LEFT);
  }

  public static int kilepes() throws Exception
  {
    int i;
    int szelesseg;
    int magassag;
    String ujkezdes = new String();
    String kilepes = new String();
    i = 0;
    szelesseg = 0;
    magassag = 0;
    showscores();
    ujkezdes = "* - New game";
    kilepes = "# - Quit";
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    // The menu box is as wide as the wider of its two lines.
    if((graphics.getFont().stringWidth(ujkezdes)<=graphics.getFont().stringWidth(kilepes)?0:-1)!=0)
      szelesseg = graphics.getFont().stringWidth(ujkezdes);
    else
      szelesseg = graphics.getFont().stringWidth(kilepes);
    magassag = graphics.getFont().getHeight() + graphics.getFont().getHeight() + 10;
    graphics.setColor(0, 0, 0);
    // The box sits at the bottom, one pixel above the screen edge, over the score box and the
    // final board.
    graphics.fillRect((screen.getWidth()-szelesseg-10) / 2, screen.getHeight()-magassag-1, szelesseg+10, magassag);
    graphics.setColor(255, 0, 0);
    graphics.drawRect((screen.getWidth()-szelesseg-10) / 2, screen.getHeight()-magassag-1, szelesseg+10, magassag);
    graphics.setColor(0, 255, 0);
    graphics.drawString(ujkezdes, (screen.getWidth()-graphics.getFont().stringWidth(ujkezdes))/2, screen.getHeight()-magassag+4, Graphics.TOP | Graphics.LEFT);
    graphics.drawString(kilepes, (screen.getWidth()-graphics.getFont().stringWidth(kilepes))/2, screen.getHeight()-magassag+4+graphics.getFont().getHeight()+2, Graphics.TOP | Graphics.LEFT);
    canvas.repaint();
    canvas.serviceRepaints();
    // Waits for * or # only; other keys are read and dropped.
    do
    {
      Thread.sleep(100);
      i = lastKey;
      lastKey = 0;
    }while((((i!=Canvas.KEY_STAR?0:-1)|(i!=Canvas.KEY_POUND?0:-1)))==0);
    szelesseg = 0;
    // -1 means quit and 0 means a new game.
    if((i!=Canvas.KEY_POUND?0:-1)!=0)
      szelesseg = -1;
    return szelesseg;
  }

  public static void play() throws Exception
  {
    RNG = new Random();
    counters = new int[25];
    lastKey = 0;
    heldKey = 0;

    // 1 by 1 images stand in until the real ones load, so the fields are never null meanwhile.
    logo = Image.createImage(1, 1);
    gyumolcskepek = new Image[5];
    counters[0] = 0;
    do
    {
      gyumolcskepek[counters[0]] = Image.createImage(1, 1);
      counters[0]++;
    }while(counters[0]<=4);

    kurzor = Image.createImage(1, 1);
    kurzorx = 0;
    kurzory = 0;

    tabla = new int[15][15];
    // 225 is 15*15, one slot for each cell of the largest board.
    koordinatak = new Coord[225];
    counters[0] = 0;
    do
    {
      koordinatak[counters[0]] = new Coord();
      counters[0]++;
    }while(counters[0]<=224);

    max_gy_hor = 0;
    max_gy_ver = 0;
    gamerunning = 0;
    kijeloltgyumolcsokszama = 0;
    pontszam = 0;

    betoltesfolyamat(0);

    logo = Image.createImage("/logo_en.png");
    // The bar jumps from 0 to 40 percent at the logo, then rises by 10 for each later image.
    betoltesfolyamat(10*4);

    gyumolcskepek[0] = Image.createImage("/0.png");
    betoltesfolyamat(10*5);
    gyumolcskepek[1] = Image.createImage("/1.png");
    betoltesfolyamat(10*6);
    gyumolcskepek[2] = Image.createImage("/2.png");
    betoltesfolyamat(10*7);
    gyumolcskepek[3] = Image.createImage("/3.png");
    betoltesfolyamat(10*8);

    // The empty-cell image goes in slot 4, matching the cell value 4.
    gyumolcskepek[4] = Image.createImage("/ures.png");

    betoltesfolyamat(10*9);

    kurzor = Image.createImage("/kurzor.png");
    betoltesfolyamat(10*10);

    Thread.sleep(200);
    // Cells that fit on screen minus one, e.g. a 176 by 208 screen gives indices 10 and 12, so 11
    // columns and 13 rows.
    max_gy_hor = screen.getWidth()/16-1;
    max_gy_ver = screen.getHeight()/16-1;
    if((max_gy_hor <= 14?0:-1)!=0)
      max_gy_hor = 14;
    if((max_gy_ver <= 14?0:-1)!=0)
      max_gy_ver = 14;

    introablak();
    // Games repeat while kilepes returns 0, when * is pressed.
    do
    {
      tablageneralas();
      // Starts in the middle cell, e.g. max_gy_hor 10 gives 8 + 11/2*16 = 88, column 5.
      kurzorx = 8 + (max_gy_hor+1)/2*16;
      kurzory = 8 + (max_gy_ver+1)/2*16;
      pontszam = 0;
      gamerunning = -1;
      // A game runs while a pair exists and # has not been pressed; both values are -1 or 0, so &
      // acts as a logical and.
      while((vannakparok() & gamerunning)!=0)
      {
        // A frame runs only while FW.MP is not -1.
        if((~FW.MP)!=0)
        {
          // Input comes first, so a removal and a cursor move show in the same frame; then the
          // layers are drawn back to front.
          kurzormozgataseskattintas();
          hatterrajzolasa();
          kijelolesrajzolasa();
          gyumolcsokrajzolasa();
          kurzorrajzolasa();
          canvas.repaint();
          canvas.serviceRepaints();
          Thread.sleep(50);
        }
      }
    }while(!(kilepes()!=0?true:false));
    FW.fw.destroyApp(true);
  }
}
