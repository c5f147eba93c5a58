package br.gov.pi.tce.sagres.utilssagres;

import org.apache.log4j.Logger;

/**
 * Logs how long each step took, measured from the previous call (or from creation).
 */
public class MedidorTempo {

    private Logger logger = Logger.getLogger(MedidorTempo.class);
    private long inicio = System.currentTimeMillis();

    public void elapsed(String label) {
        long agora = System.currentTimeMillis();
        logger.info(label + ": " + (agora - inicio) + " ms");
        inicio = agora;
    }
}
