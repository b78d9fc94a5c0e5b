/*
 * Builds per-vendor lists of telnet command suggestions, where each entry is a Comando pairing a
 * literal command string with a description looked up in the app's string resources. A Vendor
 * stores a name and, when it is constructed, captures the Context held by ConsoleActivity.
 * generateListComand then dispatches on a vendor name string to one of four private builders. Each
 * builder allocates a new ArrayList and fills it in a fixed order, so every call returns an
 * independent list. ConsoleActivity.context must already be set before a Vendor is created,
 * because every builder resolves its resources through that captured reference.
 */
package com.veltetix.telnetapp;

import android.content.Context;

import java.util.ArrayList;

/**
 * The class is package-private, so only code in com.veltetix.telnetapp can create vendors or
 * request their command lists.
 */
class Vendor {

    /**
     * Backs getNomeVendor and setNomeVendor only; generateListComand never reads it and switches
     * on its own parameter instead.
     */
    private String nomeVendor;

    /**
     * Copied once from the static ConsoleActivity.context when the instance is constructed, so
     * later reassignments of that static are not seen here. If the static was null at that moment,
     * the first getString call in any builder throws NullPointerException.
     */
    private final Context context = ConsoleActivity.context;

    /**
     * Stores the name exactly as given, with no validation, so null or any spelling is accepted.
     * The name has no effect on which list generateListComand produces.
     */
    Vendor(String nomeVendor){
        this.nomeVendor = nomeVendor;
    }

    public String getNomeVendor() {
        return nomeVendor;
    }

    /**
     * Replacing the name does not touch lists already returned, since each list is a new ArrayList
     * created on request.
     */
    public void setNomeVendor(String nomeVendor) {
        this.nomeVendor = nomeVendor;
    }

    /**
     * Picks a builder by exact, case-sensitive string comparison of the argument, not of the
     * stored field. For example, "CISCO" returns the Cisco list, while "Cisco" or "hp" match no
     * case and reach the default branch. A null argument makes the String switch throw
     * NullPointerException before any case is compared.
     */
    ArrayList<Comando> generateListComand(String nomeVendor){
        switch (nomeVendor){
            case "HP":
                return generateListComandoHp();
            case "AUDIOCODES":
                return generateListComandoAudioCodes();
            case "CISCO":
                return  generateListComandoCisco();
            // Every name not matched above ends up here, so callers always receive a non-null
            // list, possibly holding only the single fallback entry.
            default:
                return generateListComandoNovo();
        }
    }

    /**
     * Produces 35 entries in insertion order. Some longer commands come before the shorter command
     * they begin with, such as "show cdp neighbors" and "show cdp traffic" ahead of "show cdp".
     * Reordering these lines changes the order callers receive.
     */
    private ArrayList<Comando> generateListComandoCisco() {
        ArrayList<Comando> list = new ArrayList<>();

        // The first constructor argument is the text sent to the device and the second is its
        // description. Context.getString returns the resource value for the device's current
        // locale, so descriptions follow the system language while the command text stays fixed.
        list.add(new Comando("clear counters", context.getString(R.string.zerar_todos_contadores)));
        list.add(new Comando("configure terminal",context.getString(R.string.modo_configuracao)));
        list.add(new Comando("copy running-config startup-config",context.getString(R.string.salva_configuracoes)));
        list.add(new Comando("debug ip rip",context.getString(R.string.exibe_transacoes_rip)));
        list.add(new Comando("enable",context.getString(R.string.acesso_modo_privilegiado)));
        list.add(new Comando("end",context.getString(R.string.volta_modo_usuario)));
        list.add(new Comando("exit",context.getString(R.string.sair_modo_atual)));
        list.add(new Comando("hostname",context.getString(R.string.definir_nome_roteador)));
        list.add(new Comando("interface ethernet",context.getString(R.string.acesso_interface_eth)));
        list.add(new Comando("interface fastEthernet",context.getString(R.string.acesso_interface_fast)));
        list.add(new Comando("interface serial",context.getString(R.string.acesso_interface_serial)));
        list.add(new Comando("ip address",context.getString(R.string.ip_interface)));
        list.add(new Comando("no shutdown",context.getString(R.string.ativar_interface)));
        list.add(new Comando("ping",context.getString(R.string.ping_host)));
        list.add(new Comando("show ?",context.getString(R.string.exibe_todas_opcoes_show)));
        list.add(new Comando("show arp",context.getString(R.string.exibe_tabela_arp)));
        list.add(new Comando("show cdp neighbors",context.getString(R.string.exibe_informaçoes_vizinhos)));
        list.add(new Comando("show cdp traffic",context.getString(R.string.exibe_contadores_cdp)));
        list.add(new Comando("show cdp",context.getString(R.string.exibir_informacoes_globais_cdp)));
        list.add(new Comando("show debugging",context.getString(R.string.exibe_informacoes_sobre_tipos)));
        list.add(new Comando("show flash:",context.getString(R.string.exibir_arquivos_sistema)));
        list.add(new Comando("show history",context.getString(R.string.exibe_historico_comandos)));
        list.add(new Comando("show interfaces",context.getString(R.string.verifica_detalhadamente_interfaces)));
        list.add(new Comando("show ip interface brief",context.getString(R.string.verifica_config_resumidas)));
        // This description resource is also used by the HP "display ip routing-table" entry, so
        // editing that string changes both lists.
        list.add(new Comando("show ip route",context.getString(R.string.exibir_tabela_roteamento)));
        list.add(new Comando("show mac-address-table dynamic",context.getString(R.string.verifica_tabela_mac)));
        list.add(new Comando("show protocols",context.getString(R.string.exibir_protocolos_config)));
        list.add(new Comando("show running-config interface",context.getString(R.string.exibir_conf_interfaces)));
        list.add(new Comando("show running-config",context.getString(R.string.exibe_config_ativa_ram)));
        list.add(new Comando("show sessions",context.getString(R.string.mostra_sessoes_telnet)));
        list.add(new Comando("show startup-config",context.getString(R.string.exibe_config_nvram)));
        list.add(new Comando("show users",context.getString(R.string.exibe_todos_user)));
        list.add(new Comando("show vlan",context.getString(R.string.exibe_vlans_config)));
        list.add(new Comando("show version",context.getString(R.string.exibe_informacoes_dispos)));
        list.add(new Comando("shutdown",context.getString(R.string.desativar_interface)));

        // The caller owns the returned list; no reference to it is kept in this object.
        return list;
    }

    /**
     * Produces 47 entries, built the same way as the Cisco list, each a literal command paired
     * with a locale-resolved description.
     */
    private ArrayList<Comando> generateListComandoHp(){
        ArrayList<Comando> list = new ArrayList<>();

        list.add(new Comando("system-view",context.getString(R.string.modo_avancado)));
        list.add(new Comando("display current configuration",context.getString(R.string.exibe_config_atuais)));
        list.add(new Comando("display version",context.getString(R.string.exibe_informacoes_sobre)));
        list.add(new Comando("display interface brief",context.getString(R.string.exibe_config_resumida_inter)));
        list.add(new Comando("display logbuffer",context.getString(R.string.Exibe_log_rotead)));
        list.add(new Comando("display this",context.getString(R.string.exibir_config_exec_atual)));
        // Shares the exibir_tabela_roteamento description with the Cisco "show ip route" entry.
        list.add(new Comando("display ip routing-table",context.getString(R.string.exibir_tabela_roteamento)));
        list.add(new Comando("display router id",context.getString(R.string.exibir_id_roteador)));
        list.add(new Comando("display ?",context.getString(R.string.exibe_opcoes_display)));
        list.add(new Comando("display arp",context.getString(R.string.exibir_entradas_arp)));
        list.add(new Comando("display arp detection",context.getString(R.string.exibir_estatistica_detecao)));
        list.add(new Comando("display arp ip-address",context.getString(R.string.exibe_entradas_arp_enderec)));
        list.add(new Comando("display clock",context.getString(R.string.exibir_hora_rout)));
        list.add(new Comando("display counters",context.getString(R.string.exibe_estatistica_interface)));
        list.add(new Comando("display cpu-usage history",context.getString(R.string.exibir_estatistica_cpu)));
        list.add(new Comando("display current-configuration interface",context.getString(R.string.exibir_configur_interfaces)));
        list.add(new Comando("display device",context.getString(R.string.exibe_tipo_status_component)));
        list.add(new Comando("display device manuinfo",context.getString(R.string.exibe_informacoes_sobre_recurs)));
        list.add(new Comando("display dns domain",context.getString(R.string.exibe_config_sequen_dns)));
        list.add(new Comando("display environment ",context.getString(R.string.exibe_infor_temper)));
        list.add(new Comando("display history",context.getString(R.string.exibe_histo_comand)));
        list.add(new Comando("display info-center",context.getString(R.string.exibe_estatis_cent_info)));
        list.add(new Comando("display interface brief down ",context.getString(R.string.exibe_brev_info_conf)));
        list.add(new Comando("display lldp statistics",context.getString(R.string.exib_stat_sob_pac)));
        list.add(new Comando("display lldp status",context.getString(R.string.exib_sta_lldp)));
        list.add(new Comando("display logfile buffer",context.getString(R.string.exib_estad_buf)));
        list.add(new Comando("display loopback-detection",context.getString(R.string.exib_stat_fun)));
        list.add(new Comando("display mac-address",context.getString(R.string.exib_tab_end)));
        list.add(new Comando("display memory",context.getString(R.string.exib_uso_mem)));
        list.add(new Comando("display ntp-service sessions",context.getString(R.string.exib_inf_ass_ntp)));
        list.add(new Comando("display ntp-service status",context.getString(R.string.exib_stat_ntp)));
        list.add(new Comando("display port trunk",context.getString(R.string.visu_conf_int_trunk)));
        list.add(new Comando("display protocol-vlan",context.getString(R.string.exib_tip_ind_prot)));
        list.add(new Comando("display rip",context.getString(R.string.exib_stat_config_proc_rip)));
        list.add(new Comando("display rip interface",context.getString(R.string.exib_info_sob_inte)));
        list.add(new Comando("display rmon statistics",context.getString(R.string.exib_estat_rmon)));
        list.add(new Comando("display route-policy",context.getString(R.string.exibe_conf_rout_polic)));
        list.add(new Comando("display saved-configuration",context.getString(R.string.exib_conf_prox_ini)));
        list.add(new Comando("display startup",context.getString(R.string.exibe_arq_conf_inic)));
        list.add(new Comando("display transceiver interface",context.getString(R.string.exib_inf_sobr_mod_opt)));
        list.add(new Comando("display users",context.getString(R.string.exib_info_logi_usr_conec)));
        list.add(new Comando("quit",context.getString(R.string.retorn_visu_atual)));
        list.add(new Comando("reboot",context.getString(R.string.reinic_rout)));
        list.add(new Comando("return",context.getString(R.string.retor_visu_usu)));
        list.add(new Comando("save",context.getString(R.string.salv_conf_direc_pad)));
        // Uses the same acesso_modo_privilegiado description resource as the Cisco "enable" entry.
        list.add(new Comando("system-view",context.getString(R.string.acesso_modo_privilegiado)));
        list.add(new Comando("undo",context.getString(R.string.remov_conf)));

        return list;
    }

    /**
     * Produces 40 entries. Commands appear in the order written, with configuration, debug, reload
     * and write commands first, then clear commands, then the "show data" group and "show system
     * version".
     */
    private ArrayList<Comando> generateListComandoAudioCodes(){
        ArrayList<Comando> list = new ArrayList<>();

        list.add(new Comando("configure system",context.getString(R.string.comando_config_system)));
        list.add(new Comando("debug test-call ip dial",context.getString(R.string.excutar_teste_chamad)));
        list.add(new Comando("debug test-call ip set called-number *",context.getString(R.string.definir_num_test)));
        list.add(new Comando("reload now",context.getString(R.string.comand_salva_conf)));
        list.add(new Comando("reload without-saving",context.getString(R.string.comad_exec_reinic)));
        // The command text matches a Cisco entry but uses a different description resource,
        // exibe_arquiv_conf, so the two descriptions can be edited independently.
        list.add(new Comando("show running-config",context.getString(R.string.exibe_arquiv_conf)));
        list.add(new Comando("show system active-alarms",context.getString(R.string.comand_exib_alarm_act)));
        list.add(new Comando("show system alarms-history",context.getString(R.string.comand_hist_alarm)));
        list.add(new Comando("show system hardware",context.getString(R.string.comand_indic_comp)));
        // The exib_log_rout resource here is distinct from the HP list's Exibe_log_rotead, even
        // though both names refer to a log.
        list.add(new Comando("show system log",context.getString(R.string.exib_log_rout)));
        list.add(new Comando("show system ntp-status",context.getString(R.string.comand_inf_ntp)));
        list.add(new Comando("show voip calls active descending",context.getString(R.string.comand_exi_chamad_ativ)));
        list.add(new Comando("show voip calls active summary",context.getString(R.string.comand_resum_chamda_act)));
        // Placed after the two longer "show voip calls active" variants, following the same
        // longer-before-shorter ordering used elsewhere in these lists.
        list.add(new Comando("show voip calls active",context.getString(R.string.comand_tod_cham_atc)));
        list.add(new Comando("show voip calls history",context.getString(R.string.comad_info_hist_cham)));
        list.add(new Comando("show voip cpu-stats",context.getString(R.string.comand_porcent_cpu)));
        list.add(new Comando("show voip ports",context.getString(R.string.comand_port_voip)));
        list.add(new Comando("write factory",context.getString(R.string.comand_rest_conf_fab)));
        list.add(new Comando("write",context.getString(R.string.comad_grav_conf)));
        // Resource identifiers in the generated R class are case-sensitive, so limpar_tabela here
        // and Limpar_tabela two lines below refer to two separate strings.
        list.add(new Comando("clear alarms-history",context.getString(R.string.limpar_tabela)));
        list.add(new Comando("clear data log-history",context.getString(R.string.limpar_registros)));
        // Resolves the capitalised Limpar_tabela resource, which is a different resource from
        // limpar_tabela used for "clear alarms-history".
        list.add(new Comando("clear data mac-address-table",context.getString(R.string.Limpar_tabela)));
        list.add(new Comando("clear voip statistics",context.getString(R.string.Limpar_chamadas)));
        list.add(new Comando("show data access-lists",context.getString(R.string.Visualizar_listas)));
        list.add(new Comando("show data arp",context.getString(R.string.Exibe_entr_arp)));
        list.add(new Comando("show data bridge-configuration",context.getString(R.string.exi_conf_brid)));
        list.add(new Comando("show data hosts",context.getString(R.string.exib_ente_dns)));
        list.add(new Comando("show data interfaces shdsl",context.getString(R.string.visu_sts_shd)));
        list.add(new Comando("show data interfaces",context.getString(R.string.exib_param_conf)));
        list.add(new Comando("show data ip connections all",context.getString(R.string.exib_tod_conex_ip)));
        list.add(new Comando("show data ip connections brief",context.getString(R.string.exib_brev_resu_ip)));
        // The longest command text in any list; it is stored whole, as a single Comando, not split
        // into tokens.
        list.add(new Comando("show data ip connections summary port all-ports",context.getString(R.string.exib_resus_conex_rede_ip)));
        list.add(new Comando("show data ip interface brief",context.getString(R.string.exib_brev_resu)));
        list.add(new Comando("show data ip interface states brief",context.getString(R.string.exib_estad_firew)));
        list.add(new Comando("show data ip nat translations",context.getString(R.string.exib_trad_nat)));
        list.add(new Comando("show data ip rip status",context.getString(R.string.exib_inf_rot_redis)));
        list.add(new Comando("show data ip route",context.getString(R.string.exib_reg_rote)));
        list.add(new Comando("show data ip vrf",context.getString(R.string.most_vrf_conf)));
        list.add(new Comando("show data qos match-map",context.getString(R.string.exib_par_mat_map)));
        list.add(new Comando("show system version",context.getString(R.string.exib_ver_sof)));

        return list;
    }

    /**
     * Fallback for unrecognised vendor names. It always returns a new list holding exactly one
     * entry.
     */
    private ArrayList<Comando> generateListComandoNovo(){
        ArrayList<Comando> list = new ArrayList<>();
        // Unlike the other builders, this entry puts a localised resource string in the
        // command-text position and an empty literal in the description position.
        list.add(new Comando(context.getString(R.string.novo_comando),""));
        // A new list is returned on each call, so adding to it does not affect later fallback
        // results.
        return list;
    }
}
