-- Seed data of the backend stand-in for issue 16: arms requests.

-- Transactions of the arms request screens and their menu: level 8 of menu 1
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 300, 1, 'SOLICITUD DE CERTIFICADO FISCALIA', 'pages/armas/solicitudCertificado.xhtml', 'Y'),
  ('30', 301, 1, 'CERTIFICADO FISCALIA', 'pages/armas/certificadoFiscalia.xhtml', 'N');
INSERT INTO TgeneMenuLevel (menucode, levelcode, presentationorder) VALUES (1, 8, 8);
INSERT INTO TgeneMenuLevelDesc (menucode, levelcode, languagecode, description) VALUES (1, 8, 'ES',
  'SOLICITUDES DE ARMAS');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 8, '30', 300, 1, 1);

-- Flow of the prosecutor certificate, started by its request screen (30-300): the certificate task goes to the
-- user who asked it
INSERT INTO StandinFlowStep (pk, flowmodule, flowcode, flowversion, step, name, transactionmodule, transactioncode,
  transactionversion, groupcode, params) VALUES (1601, '30', 300, 1, 1, 'CERTIFICADO FISCALIA', '30', 301, 1, NULL,
  'csolicitud');

-- The administrator works at control centre RP01 (seed-armas-reportes.sql), which the request screens read
UPDATE TsafeUserDetail SET ccentrocontrol = 'RP01' WHERE usercode = 'admin';
