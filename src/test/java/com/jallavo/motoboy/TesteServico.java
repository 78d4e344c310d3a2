package com.jallavo.motoboy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jallavo.TesteComServidor;
import com.jallavo.controller.ControleAtualizarBancoEntrega;
import com.jallavo.dao.BancoMensagem;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A courier logged in as MainActivity leaves it (motoboyM.db row with status OL, prefs id and
 * ativo), the tables BuscarMensagem creates, and BuscarServico started, its loop run one pass at a
 * time: a pass ends when the loop reaches its sleep, which is then cut short.
 */
public abstract class TesteServico extends TesteComServidor {

    protected Context app;
    protected BuscarServico servico;

    @Before
    public void logar() {
        app = RuntimeEnvironment.getApplication();
        SQLiteDatabase banco = app.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
        banco.execSQL("CREATE TABLE IF NOT EXISTS [motoboy]([_id] INTEGER PRIMARY KEY AUTOINCREMENT, id varchar(50), "
                + "login varchar(100), senha varchar(100), status varchar(2), la varchar(50), lo varchar(50));");
        banco.execSQL("INSERT INTO motoboy(id,login,senha,status) VALUES(?,?,?,'OL')", new Object[]{"1", "joao", "1234"});
        banco.close();
        preferencias().edit().putString("id", "1").putString("login", "joao").putString("ativo", "s").commit();

        ControleAtualizarBancoEntrega atualizar = new ControleAtualizarBancoEntrega(app);
        atualizar.atualizarBancoEntrega();
        atualizar.atualizarBancoEndereco();
        new BancoMensagem(app).criarBancoMensagem();
    }

    @After
    public void pararServico() throws Exception {
        if (servico != null) {
            rodando().setBoolean(servico, false);
        }
    }

    protected android.content.SharedPreferences preferencias() {
        return app.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
    }

    /** Starts the service as startService does; its own thread runs the first pass. */
    protected void iniciar() throws Exception {
        servico = Robolectric.buildService(BuscarServico.class).create().get();
        Field thread = BuscarServico.class.getDeclaredField("thread");
        thread.setAccessible(true);
        acabarPassada((Thread) thread.get(servico));
    }

    /** The next pass, on a new thread of the same service, as onCreate starts it. */
    protected void passada() throws Exception {
        rodando().setBoolean(servico, true);
        Thread thread = new Thread(servico);
        thread.start();
        acabarPassada(thread);
    }

    protected void passadas(int vezes) throws Exception {
        for (int i = 0; i < vezes; i++) {
            passada();
        }
    }

    /** The device's mobile and Wi-Fi networks in these states; null: the device has no such radio. */
    protected void rede(NetworkInfo.State movel, NetworkInfo.State wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[] tipos = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
        NetworkInfo.State[] estados = {movel, wifi};
        for (int i = 0; i < 2; i++) {
            shadowOf(cm).setNetworkInfo(tipos[i], estados[i] == null ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.valueOf(estados[i].name()), tipos[i], 0, true, estados[i]));
        }
    }

    /** In bancoMotoboy.db: the first column of the first row, null when there is none. */
    protected String consulta(String sql, String... valores) {
        SQLiteDatabase banco = app.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
        Cursor cursor = banco.rawQuery(sql, valores);
        String valor = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        banco.close();
        return valor;
    }

    protected void executa(String sql, Object... valores) {
        SQLiteDatabase banco = app.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
        banco.execSQL(sql, valores);
        banco.close();
    }

    private void acabarPassada(Thread thread) throws Exception {
        long limite = System.currentTimeMillis() + 30000;
        while (thread.isAlive()) {
            assertTrue("a passada não chegou ao fim", System.currentTimeMillis() < limite);
            if (dormindoNoLaco(thread)) {
                rodando().setBoolean(servico, false);
                thread.interrupt();
            }
            Thread.sleep(5);
        }
    }

    /** True while the loop itself (not a step it calls) sleeps, at the end of its pass. */
    private static boolean dormindoNoLaco(Thread thread) {
        if (thread.getState() != Thread.State.TIMED_WAITING) {
            return false;
        }
        for (StackTraceElement linha : thread.getStackTrace()) {
            if (!linha.getClassName().equals(Thread.class.getName())) {
                return linha.getClassName().equals(BuscarServico.class.getName()) && linha.getMethodName().equals("run");
            }
        }
        return false;
    }

    private static Field rodando() throws Exception {
        Field rodando = BuscarServico.class.getDeclaredField("rodando");
        rodando.setAccessible(true);
        return rodando;
    }
}
