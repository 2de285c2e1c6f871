/*
 * Reads a user-chosen binary file, skips its first 2060 bytes, and turns each later byte pair into
 * a 16-bit value written as text into an Excel sheet. Row 0 holds the wavelength labels. Each
 * later row holds one record of 262 values, of which only positions 58 to 198 are kept. The
 * workbook is written before it is closed, and the input stream is closed last.
 */
package readfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.JFileChooser;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class readfile_2 {

    @SuppressWarnings("resource")
    public static void main(String[] args) {
        File file = null;
        // Header labels for row 0, placed in columns 0 onward and spaced about 6.1 apart.
        double[] waveLength = {2371.2, 2377.3, 2383.4, 2389.4, 2395.5, 2401.6, 2407.7,
        2413.8, 2419.8, 2425.9, 2432.0, 2438.1, 2444.2, 2450.2, 2456.3, 2462.4, 2468.5,
        2474.6, 2480.6, 2486.7, 2492.8, 2498.9, 2505.0, 2511.0, 2517.1, 2523.2, 2529.3,
        2535.4, 2541.4, 2547.5, 2553.6, 2559.7, 2565.8, 2571.8, 2577.9, 2584.0, 2590.1,
        2596.2, 2602.2, 2608.3, 2614.4, 2620.5, 2626.6, 2632.6, 2638.7, 2644.8, 2650.9,
        2657.0, 2663.0, 2669.1, 2675.2, 2681.3, 2687.4, 2693.4, 2699.5, 2705.6, 2711.7,
        2717.8, 2723.8, 2729.9, 2736.0, 2742.1, 2748.2, 2754.2, 2760.3, 2766.4, 2772.5,
        2778.6, 2784.6, 2790.7, 2796.8, 2802.9, 2809.0, 2815.0, 2821.1, 2827.2, 2833.3,
        2839.4, 2845.4, 2851.5, 2857.6, 2863.7, 2869.8, 2875.8, 2881.9, 2888.0, 2894.1,
        2900.2, 2906.2, 2912.3, 2918.4, 2924.5, 2930.6, 2936.6, 2942.7, 2948.8, 2954.9,
        2961.0, 2967.0, 2973.1, 2979.2, 2985.3, 2991.4, 2997.4, 3003.5, 3009.6, 3015.7,
        3021.8, 3027.8, 3033.9, 3040.0, 3046.1, 3052.2, 3058.2, 3064.3, 3070.4, 3076.5,
        3082.6, 3088.6, 3094.7, 3100.8, 3106.9, 3113.0, 3119.0, 3125.1, 3131.2, 3137.3,
        3143.4, 3149.4, 3155.5, 3161.6, 3167.7, 3173.8, 3179.8, 3185.9, 3192.0, 3198.1,
        3204.2, 3210.2, 3216.3, 3222.4 };


        int tempbyte; //每次讀取的字元
        int col = 0;//要放入Excel檔的col位置
        int row = 1;//要放入Excel檔的row位置
        // temp builds one two-byte value, and count tells whether the current byte is the first or
        // the second of its pair.
        short temp=0,count=0;
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        // Cancelling the dialog ends the program before any output file is created.
        int returnval = chooser.showOpenDialog(null);
     if (returnval == JFileChooser.APPROVE_OPTION) {
         file = chooser.getSelectedFile();
        }       //在選擇的地方引入要讀取的檔案
     else return;//未選擇檔案則不轉換

        File xlsFile = new File("C:/output.xls");//要放入的Excel位置
        WritableWorkbook workbook;//宣告將Excel物件
        InputStream in = null;
        try {
            in = new FileInputStream(file);//開啟輸入流
         workbook = Workbook.createWorkbook(xlsFile);
            WritableSheet sheet = workbook.createSheet("sheet1",0);
            /*在字串開頭尋址*/
            for ( int i = 0; i < 2060; i++){
                // Skips the 2060 leading bytes and echoes each one to the console.
                tempbyte = in.read();
                System.out.print(tempbyte);
                }
            System.out.println();
            
         /*先填入波長標頭*/
         for (int j = 0 ; j < waveLength.length; j++){
        sheet.addCell(new Label(j, 0, waveLength[j]+""));
         }
        
        /*在數字資料處寫入到Excel檔*/
        while ((tempbyte = in.read()) != -1)//當沒讀到數字結尾讓他持續執行

        {
            // count alternates 1, 2, so odd bytes are the high half and even bytes the low half.
            count++;//計算現在讀到第幾個字

            if(count==2){count=0;
            // The second byte completes a big-endian value: for example, bytes 1 and 44 give
            // 1*256+44 = 300. The short cast wraps to a negative number when the high byte is 128
            // or more.
            temp = (short)(temp + tempbyte);
            // Keeps positions 58 to 198 only and shifts them, so position 58 lands in column 0 and
            // position 198 in column 140.
            if(col>=58&&col<=198) sheet.addCell(new Label(col-58, row, temp+"")); //寫入sheet 
            temp=0;//重置
            col++;//換到下一個位置，準備放入下一個字元，col為放入Excel的col位置
            // A record is 262 values (524 bytes), so after its last value the next one starts a
            // new row.
            if (col==262){row++;col=0;//若放入完所有時間到達最大值，將換到下一個開始放其他光所對應的時間資料
            }
            }
            else 
                {temp = (short)(temp + tempbyte*256);
            System.out.print(tempbyte+" ");
            }//每讀到一個字，用位移的方式補成short型態加到temp

        }
        
         // Cells reach the file only on write, which must come before close.
         workbook.write();//寫入sheet到Excel檔案
         workbook.close();//關閉
         in.close();//關閉
    }catch (Exception e) {
         // Any I/O or cell error is only printed, and it stops the conversion where it occurred.
         e.printStackTrace();} }}
